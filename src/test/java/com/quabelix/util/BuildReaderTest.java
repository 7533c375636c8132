/*
 * Writes a three-target build file with no default attribute, reads it with BuildReader and checks
 * the resulting Build: no default target name, depends lists resolved to Target objects, and which
 * target holds an ant task.
 */
package com.quabelix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quabelix.domain.Build;
import com.quabelix.domain.Target;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BuildReaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsDependsAntcallsAndAntTasksOfAProjectWithoutDefault() throws Exception {
		File file = tmp.newFile("build.xml");
		Files.write(file.toPath(), ("<project><target name=\"a\" depends=\" c , b\"/>"
				+ "<target name=\"b\"><antcall target=\"c\"/></target>"
				+ "<target name=\"c\"><ant antfile=\"x.xml\"/></target></project>").getBytes());
		Build build = BuildReader.read(file);
		// The array keeps document order, so t[0] is a, t[1] is b and t[2] is c.
		Target[] t = build.getTargetsAsArray();
		assertNull(build.getDefaultTargetName());
		assertFalse(t[0].isDef());
		// " c , b" trimmed and resolved in order; the antcall alone makes b's list
		assertArrayEquals(new Target[] { t[2], t[1] }, t[0].getDepends());
		assertArrayEquals(new Target[] { t[2] }, t[1].getDepends());
		// c is the only target with an ant element, so it alone reports true.
		assertTrue(t[2].isAnt());
		assertFalse(t[1].isAnt());
	}
}
