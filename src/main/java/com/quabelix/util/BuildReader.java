/*
 * Parses an Ant-style build XML file into a Build of Target objects. read sets up a
 * namespace-aware, non-validating DOM parser and passes the parsed document to
 * cargarConfiguracion. That method takes the project's default target name and creates one Target
 * per target element. buildDependsRelations then checks every target against every other. Parser
 * setup and parse failures reach the caller only as IOException.
 */
package com.quabelix.util;

import com.quabelix.domain.Build;
import com.quabelix.domain.Target;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class BuildReader {

	private static final String ANTCALL = "antcall";

	private static final String ANT = "ant";

	private static final String DEPENDS = "depends";

	private static final String NAME = "name";

	private static final String TARGET = "target";

	private static final String DEFAULT = "default";

	private static final String PROJECT = "project";

	public static Build read(File buildFile) throws IOException {
		
		Build build = new Build();

		Document doc = null;
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		dbf.setValidating(false);

		try {

			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(buildFile);

			// The default target name is read inside cargarConfiguracion before any target
			// element, so each Target's default flag can be set as soon as it is created.
			cargarConfiguracion(doc, build);

			// Runs only after every target has been added, so a target can be matched against one
			// declared later in the file.
			buildDependsRelations(build);

			return build;

		} catch (ParserConfigurationException e) {
			// Only the cause's message text is kept; the cause object itself is not attached to
			// the IOException.
			throw new IOException("Parser configuration error. "
					+ e.getMessage());
		} catch (SAXException e) {
			throw new IOException("Parsing error. " + e.getMessage());
		}

	}

	/**
	 * Calls chkDepends for every ordered pair of targets, including each target with itself, so n
	 * targets make n*n calls; with 4 targets that is 16.
	 */
	private static void buildDependsRelations(Build build) {
		Iterator itA = build.getTargets().iterator();
		while (itA.hasNext()) {
			Target targetA = (Target) itA.next();

			Iterator itB = build.getTargets().iterator();
			while (itB.hasNext()) {
				Target targetB = (Target) itB.next();

				targetA.chkDepends(targetB);
			}
		}
	}

	private static void cargarConfiguracion(Document doc, Build build) {
		NodeList targets = doc.getElementsByTagName(PROJECT);

		// Only the first project element is consulted; a missing default attribute leaves the
		// default name unset.
		Node n = targets.item(0).getAttributes().getNamedItem(
				DEFAULT);
		if (n != null)
			build.setDefaultTargetName(n.getNodeValue());

		targets = doc.getElementsByTagName(TARGET);
		for (int i = 0; i < targets.getLength(); i++) {
			Node target = targets.item(i);

			String name = target.getAttributes().getNamedItem(NAME)
					.getNodeValue();
			
			Target newTarget = new Target(name);

			// With default="build" on the project, the target named build gets true and every
			// other target gets false.
			newTarget.setDef(name.equals(build.getDefaultTargetName()));

			Node depends = target.getAttributes().getNamedItem(DEPENDS);
			if (depends != null) {
				String listDepends = depends.getNodeValue();
				newTarget.setDependsList(listDepends);
			}

			// busco por datos. taskname, etc.
			NodeList childs = target.getChildNodes();
			int cant = childs.getLength();
			for (int j = 0; j < cant; j++) {
				Node child = childs.item(j);

				// Text and comment nodes between tasks are skipped; only element children count as
				// tasks.
				if (child.getNodeType() == Node.ELEMENT_NODE) {

					// A nested antcall appends its target attribute to the dependency list, so a
					// called target is treated like one named in depends; every element, ant and
					// antcall included, is also recorded as a task name.
					if (child.getNodeName().equals(ANT))
						newTarget.setAnt(true);
					else if (child.getNodeName().equals(
							ANTCALL))
						newTarget.addToDependsList(child.getAttributes()
								.getNamedItem(TARGET).getNodeValue());

					newTarget.addTaskName(child.getNodeName());
				}
			}
			build.addTarget(newTarget);
		}
	}
}
