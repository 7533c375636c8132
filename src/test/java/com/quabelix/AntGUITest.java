/*
 * Drives the Swing window end to end against a temporary copy of a test build.xml, running open,
 * save and menu actions on the event thread and then checking the graph, Source tab, toolbar and
 * dialogs. Each test gets a fresh window from setUp, whose subclass makes openFile return the
 * field chosen, so tests decide which file every action receives. Actions that may raise a modal
 * dialog go through invokeLater so closeDialog can poll for it from the test thread; the others
 * use invokeAndWait so their effects are visible before the asserts. tearDown disposes every
 * window so none carries over into the next test.
 */
package com.quabelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quabelix.view.GUITarget;
import com.quabelix.view.TargetsGraph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphModel;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

public class AntGUITest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// an unexpected modal dialog would hold a test forever
	@Rule
	public Timeout timeout = Timeout.seconds(20);

	/**
	 * Temporary copy of the build.xml resource; the open and save tests read it back to compare
	 * with the source text.
	 */
	File buildFile;

	/**
	 * Returned by the overridden openFile at call time, so tests change it between actions; null
	 * is handed on as is.
	 */
	File chosen;

	AntGUI gui;

	@Before
	public void setUp() throws Exception {
		// REPLACE_EXISTING is required because newFile has already created an empty file of this
		// name, and Files.copy would otherwise throw.
		buildFile = tmp.newFile("build.xml");
		Files.copy(getClass().getResourceAsStream("/build.xml"), buildFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		chosen = buildFile;
		// openFile reads chosen each time it runs, so a change to the field affects only later
		// actions.
		gui = new AntGUI() {
			public File openFile() {
				return chosen;
			}
		};
		// Reached by reflection with setAccessible, so its access level does not matter;
		// invokeAndWait returns only once the window has been built on the event thread.
		Method show = AntGUI.class.getDeclaredMethod("createAndShowGUI");
		show.setAccessible(true);
		SwingUtilities.invokeAndWait(() -> {
			try {
				show.invoke(gui);
			} catch (Exception e) {
				// The lambda cannot throw the checked reflection exceptions, so they are wrapped;
				// invokeAndWait then reports them to setUp as an InvocationTargetException.
				throw new RuntimeException(e);
			}
		});
	}

	@After
	public void tearDown() {
		// getWindows lists every window of this JVM, including frames from main and dialogs left
		// open, so disposing all of them keeps tests independent.
		for (Window w : Window.getWindows())
			w.dispose();
	}

	@Test
	public void mainOpensTheWindow() throws Exception {
		AntGUI.main(new String[0]);
		// The empty task returns only after every event queued before it has run, so any window
		// work main queued is done before the search.
		SwingUtilities.invokeAndWait(() -> { });
		JFrame frame = null;
		// gui.frame is excluded so the frame found is one that main created.
		for (Frame f : Frame.getFrames())
			if (f.isVisible() && f != gui.frame && "Quabelix 1.0".equals(f.getTitle()))
				frame = (JFrame) f;
		assertNotNull(frame);
		assertNotNull(frame.getIconImage());
		assertEquals("File", frame.getJMenuBar().getMenu(0).getText());
		assertEquals("Help", frame.getJMenuBar().getMenu(1).getText());
		BorderLayout layout = (BorderLayout) frame.getContentPane().getLayout();
		JTabbedPane tabs = (JTabbedPane) layout.getLayoutComponent(BorderLayout.CENTER);
		assertEquals("Graph", tabs.getTitleAt(0));
		assertEquals("Source", tabs.getTitleAt(1));
		// The first toolbar component is the Ant button, which starts disabled.
		JButton ant = (JButton) ((JToolBar) layout.getLayoutComponent(BorderLayout.NORTH)).getComponentAtIndex(0);
		assertEquals("Ant", ant.getText());
		assertFalse(ant.isEnabled());
	}

	@Test
	public void openDrawsTheTargetsAndShowsTheSource() throws Exception {
		SwingUtilities.invokeAndWait(() -> gui.actions.openFile(null));
		TargetsGraph graph = graph();
		Map cells = cells(graph);
		assertEquals(4, cells.size());
		GraphModel model = graph.getModel();
		Set edges = new HashSet();
		// Each edge becomes "source name, edge label, target name"; getParent maps each port end
		// back to its target cell, whose toString is the name, so compile depending on init gives
		// "compile 1 init".
		for (int i = 0; i < model.getRootCount(); i++) {
			Object edge = model.getRootAt(i);
			if (model.isEdge(edge))
				edges.add(model.getParent(model.getSource(edge)) + " " + edge + " " + model.getParent(model.getTarget(edge)));
		}
		// Compared as sets, so the order of the model's roots does not matter.
		assertEquals(new HashSet(Arrays.asList("compile 1 init", "dist 1 init", "dist 2 compile", "dist 3 docs")), edges);
		assertEquals(Color.orange, GraphConstants.getBackground(model.getAttributes(cells.get("dist"))));
		assertNull(GraphConstants.getBackground(model.getAttributes(cells.get("init"))));
		assertNotNull(GraphConstants.getIcon(model.getAttributes(cells.get("docs"))));
		assertNull(GraphConstants.getIcon(model.getAttributes(cells.get("init"))));
		// Smaller y is higher on screen, so the layout must put dist above compile and compile
		// above init.
		double dist = graph.getCellBounds(cells.get("dist")).getY();
		double compile = graph.getCellBounds(cells.get("compile")).getY();
		assertTrue(dist < compile);
		assertTrue(compile < graph.getCellBounds(cells.get("init")).getY());
		assertEquals(new String(Files.readAllBytes(buildFile.toPath())), gui.getSource());
	}

	@Test
	public void openErrorsShowTheErrorDialogAndCancelChangesNothing() throws Exception {
		chosen = null;
		SwingUtilities.invokeAndWait(() -> gui.actions.openFile(null));
		// Before any file is drawn the Graph tab holds a JLabel rather than the scroll pane
		// graph() expects; an open with null chosen must leave its text empty.
		assertEquals("", ((JLabel) ((JPanel) gui.tabbedPane.getComponentAt(0)).getComponent(0)).getText());
		File notXml = tmp.newFile("notxml.txt");
		Files.write(notXml.toPath(), "not xml".getBytes());
		chosen = notXml;
		// invokeLater, because the modal error dialog would block invokeAndWait until the timeout;
		// closeDialog closes it from this thread.
		SwingUtilities.invokeLater(() -> gui.actions.openFile(null));
		assertTrue(closeDialog("Error").startsWith("Parsing error. "));
		// a file that failed to open is not saved over, nor is another after a cancel
		SwingUtilities.invokeAndWait(() -> gui.actions.saveFile(null));
		chosen = buildFile;
		SwingUtilities.invokeAndWait(() -> gui.actions.openFile(null));
		File undrawable = tmp.newFile("undrawable.xml");
		// Target a depends on b, which the file never defines.
		Files.write(undrawable.toPath(), "<project><target name=\"a\" depends=\"b\"/></project>".getBytes());
		chosen = undrawable;
		// drawing a depends on no target fails on the event thread
		SwingUtilities.invokeLater(() -> gui.actions.openFile(null));
		// Waits until the queued open has run, since it reads chosen only then and the next line
		// changes it.
		SwingUtilities.invokeAndWait(() -> { });
		// A path in the temporary folder that was never created, so opening it must raise an Error
		// dialog.
		chosen = new File(tmp.getRoot(), "missing.xml");
		SwingUtilities.invokeLater(() -> gui.actions.openFile(null));
		assertNotNull(closeDialog("Error"));
		chosen = null;
		String edited = gui.getSource() + "<!-- edited -->\n";
		// In one event-thread task: an open with null, then the edit and the save, which must
		// reach buildFile, the last file opened without error, while notXml keeps its text.
		SwingUtilities.invokeAndWait(() -> {
			gui.actions.openFile(null);
			gui.text.setText(edited);
			gui.actions.saveFile(null);
		});
		assertEquals(edited, new String(Files.readAllBytes(buildFile.toPath())));
		assertEquals("not xml", new String(Files.readAllBytes(notXml.toPath())));
	}

	@Test
	public void tooltipNamesTheTasks() throws Exception {
		SwingUtilities.invokeAndWait(() -> gui.actions.openFile(null));
		TargetsGraph graph = graph();
		Rectangle2D box = graph.getCellBounds(cells(graph).get("compile"));
		// A hand-built mouse-move at the centre of compile's cell; the tooltip must list compile's
		// tasks in order.
		MouseEvent at = new MouseEvent(graph, MouseEvent.MOUSE_MOVED, 0, 0, (int) box.getCenterX(), (int) box.getCenterY(), 0, false);
		assertEquals("Tasks: javac, copy", graph.getToolTipText(at));
	}

	@Test
	public void selectingTheAntTargetEnablesTheAntButton() throws Exception {
		SwingUtilities.invokeAndWait(() -> gui.actions.openFile(null));
		TargetsGraph graph = graph();
		Map cells = cells(graph);
		// docs, the target the open test expects to carry an icon, enables the Ant button, and
		// switching to compile disables it again.
		SwingUtilities.invokeAndWait(() -> graph.setSelectionCell(cells.get("docs")));
		assertTrue(gui.botonAnt.isEnabled());
		SwingUtilities.invokeAndWait(() -> graph.setSelectionCell(cells.get("compile")));
		assertFalse(gui.botonAnt.isEnabled());
	}

	@Test
	public void saveWritesTheSourceAndRedraws() throws Exception {
		chosen = null;
		// A save before any open, with null chosen, must complete without error; the open after it
		// sets the file later saves go to.
		SwingUtilities.invokeAndWait(() -> gui.actions.saveFile(null));
		chosen = buildFile;
		SwingUtilities.invokeAndWait(() -> gui.actions.openFile(null));
		// Adds a clean target depending on init, so a redraw after the save shows five target
		// cells instead of four.
		String edited = gui.getSource().replace("</project>", "<target name=\"clean\" depends=\"init\"/></project>");
		SwingUtilities.invokeAndWait(() -> {
			gui.text.setText(edited);
			gui.actions.saveFile(null);
		});
		assertEquals(edited, new String(Files.readAllBytes(buildFile.toPath())));
		assertEquals(5, cells(graph()).size());
		assertEquals(edited, gui.getSource());
	}

	@Test
	public void aboutShowsTheVersion() throws Exception {
		// invokeLater because the About dialog is modal; doClick fires the first Help item as a
		// click would.
		SwingUtilities.invokeLater(() -> gui.frame.getJMenuBar().getMenu(1).getItem(0).doClick());
		assertTrue(closeDialog("About").startsWith("Quabelix 1.0"));
	}

	private TargetsGraph graph() {
		// After an open, the panel of the Graph tab holds a scroll pane whose view is the graph.
		JScrollPane scroll = (JScrollPane) ((JPanel) gui.tabbedPane.getComponentAt(0)).getComponent(0);
		return (TargetsGraph) scroll.getViewport().getView();
	}

	private Map cells(TargetsGraph graph) {
		Map cells = new HashMap();
		// Keeps only GUITarget roots, which drops edges and ports, keyed by toString, the target
		// name the edge checks also use.
		for (Object cell : graph.getRoots())
			if (cell instanceof GUITarget)
				cells.put(cell.toString(), cell);
		return cells;
	}

	/**
	 * Waits for the dialog with the title, closes it and returns its message.
	 */
	private String closeDialog(String title) throws Exception {
		// Polls up to 100 times, 100 ms apart, about ten seconds in all, and returns null if no
		// visible dialog with this title appears.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w.isVisible() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) {
					// JOptionPane dialogs hold the option pane as the first child of the content
					// pane; the message is read before the dialog is disposed.
					Object message = ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
					// Disposing on the event thread ends the modal loop, so the queued action that
					// showed the dialog can finish.
					SwingUtilities.invokeAndWait(() -> w.dispose());
					return message.toString();
				}
			Thread.sleep(100);
		}
		return null;
	}
}
