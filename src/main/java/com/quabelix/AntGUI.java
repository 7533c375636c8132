/*
 * Builds and runs the Swing window: a frame with a File and Help menu bar, a toolbar holding a
 * disabled Ant button, and a tabbed pane with a target-graph tab and an editable build-source tab.
 * main schedules createAndShowGUI on the event dispatch thread, and that method builds the empty
 * layout with placeholder tabs. Menu actions go to an ActionControl that holds this view. To
 * replace the tabs it calls removeAllTabs, addGraphTab, addSourceTab and redraw in that order, and
 * it reads the edited text back through getSource.
 */
package com.quabelix;

import com.quabelix.control.ActionControl;
import com.quabelix.domain.GraphException;
import com.quabelix.domain.Target;
import com.quabelix.resources.Resources;
import com.quabelix.view.GTabbedPane;
import com.quabelix.view.TargetsGraph;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class AntGUI {
	
	/**
	 * Height, with ancho as width, of the preferred size given to the content panes, so a packed
	 * window shows about 800 by 600 pixels of content.
	 */
	private final static int alto=600;
	private final static int ancho=800;
	
	/**
	 * Reassigned by each create*ContentPane method, so it holds whichever pane was built last, not
	 * necessarily the frame's content pane.
	 */
	JPanel contentPane;
	JScrollPane scrollPane;
	JFrame frame=null;
	JTextArea output;
	/**
	 * Together with panelSource, tracks the current tab components; removeAllTabs removes exactly
	 * these, so each add*Tab must update them.
	 */
	Container panelGraph;

	Container panelSource;

	GTabbedPane tabbedPane;
	
	/**
	 * Text area of the latest source tab; it stays null until createSourceContentPane has run.
	 */
	JTextArea text;
	
	File buildFile;
	
	ActionControl actions=new ActionControl(this);

    public JMenuBar createMenuBar() {
        JMenuBar menuBar;
        JMenu menu;
        JMenuItem menuItem;


        //Create the menu bar.
        menuBar = new JMenuBar();

        //Build the first menu.
        menu = new JMenu(Resources.getPropertie("file"));
        menu.setMnemonic(KeyEvent.VK_F);
        menuBar.add(menu);
        
        // Open and Save delegate to the controller, which owns the loaded file; Ctrl+O and Ctrl+S
        // fire the same handlers as clicks.
        menuItem = new JMenuItem(Resources.getPropertie("open"), KeyEvent.VK_O);
        menuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				actions.openFile(e);
			}
        });
        
        menuItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_O, ActionEvent.CTRL_MASK));
        menu.add(menuItem);
     
        menuItem = new JMenuItem(Resources.getPropertie("save"), KeyEvent.VK_S);
        menuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
			    actions.saveFile(e);}
        });
        menuItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_S, ActionEvent.CTRL_MASK));
        menu.add(menuItem);

        menu.addSeparator();
        
        menuItem = new JMenuItem(Resources.getPropertie("exit"));
        menuItem.setMnemonic(KeyEvent.VK_E);
        menuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Ends the JVM at once with status 0, the same as closing the frame under
				// EXIT_ON_CLOSE.
				System.exit(0);
			}
        });
        menu.add(menuItem);
        
        
        //Build "Help" menu in the menu bar.
        menu = new JMenu(Resources.getPropertie("help"));
        menu.setMnemonic(KeyEvent.VK_H);
        menuBar.add(menu);

        menuItem = new JMenuItem(Resources.getPropertie("about"), KeyEvent.VK_A);
        menuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				 JOptionPane.showMessageDialog(null, 
				        		"Quabelix " +Resources.getPropertie("app.version")+"\n Jane Doe\n http://app.example", 
				        		Resources.getPropertie("about"),
				                JOptionPane.INFORMATION_MESSAGE);
				
			}
        });
        menu.add(menuItem);

        return menuBar;
    }
    
    /**
     * Removes only the two tracked components; any other tab stays in place.
     */
    public void removeAllTabs(){
    	tabbedPane.remove(panelGraph);
    	tabbedPane.remove(panelSource);
    }
    
    /**
     * If building the graph throws, panelGraph keeps its old value and no tab is added.
     */
    public void addGraphTab(Target[] targets) throws GraphException{
    	//crete the grafo panel
        panelGraph = createGraphContentPane(targets);
        
        tabbedPane.addTab(Resources.getPropertie("graph"), null, panelGraph,Resources.getPropertie("tragets.graph"));
    }

    /**
     * Through createSourceContentPane this also replaces text, so later getSource calls read this
     * tab.
     */
    public void addSourceTab(String source){
    	//crete the source panel
    	panelSource = createSourceContentPane(source);
    	
        tabbedPane.addTab(Resources.getPropertie("source"), null, panelSource,Resources.getPropertie("build.file.code"));
	
    }
    
    
    /**
     * pack resizes the frame to the preferred sizes of the newly added tabs before repainting.
     */
    public void redraw(){
        frame.pack();
        frame.repaint();
    }
    
    /**
     * @param targets the targets to draw
     * @return the graph panel
     * @throws GraphException 
     */
    public Container createGraphContentPane(Target[] targets) throws GraphException{
    	// The graph is laid out with the same ancho and alto values and gets this view as a
    	// back-reference.
    	TargetsGraph tg= new TargetsGraph(targets,ancho,alto,this);
    	
        contentPane=tg.getPanel();
        new JScrollPane(contentPane);
		return contentPane;
    }

    /**
     * @param source the build file source
     * @return the source panel
     */
    public Container createSourceContentPane(String source){
        contentPane = new JPanel(new BorderLayout());
        contentPane.setOpaque(true);
        contentPane.setPreferredSize(new Dimension(ancho,alto));

        text = new JTextArea();
        text.setText(source);
        // The scroll pane lets long build files scroll instead of growing the tab.
        JScrollPane scroll = new JScrollPane(text); 
        contentPane.add(scroll);
    	
		return contentPane;
    }
    
    /**
     * Must run before the tab and toolbar methods, because it creates tabbedPane and, through
     * createToolBar, botonAnt.
     */
    public Container createEmptyContentPane(){
        contentPane = new JPanel(new BorderLayout());
        contentPane.setOpaque(true);
        contentPane.setPreferredSize(new Dimension(ancho,alto));
        
    	tabbedPane = new GTabbedPane();

        //complete tabbed pane whith a graph panel
        panelGraph = makeTextPanel("");
        tabbedPane.addTab(Resources.getPropertie("graph"), null, panelGraph,Resources.getPropertie("tragets.graph"));
        tabbedPane.setMnemonicAt(0, KeyEvent.VK_1);

        //complete tabbed pane whith a source build panel
        panelSource = makeTextPanel("");
        tabbedPane.addTab(Resources.getPropertie("source"), null, panelSource,Resources.getPropertie("build.file.code"));
        tabbedPane.setMnemonicAt(1, KeyEvent.VK_2);
        
        contentPane.add(createToolBar(), BorderLayout.NORTH);

        contentPane.add(tabbedPane, BorderLayout.CENTER);
		return contentPane;
    }
    
    /**
     * Returns the current, possibly edited, text; throws NullPointerException if no source tab
     * exists yet.
     */
    public String getSource(){
    	return text.getText();
    }
    
    
    protected Container makeTextPanel(String text) {
        // false turns off double buffering; the 1x1 grid stretches the centred label over the
        // whole panel.
        JPanel panel = new JPanel(false);
        JLabel filler = new JLabel(text);
        filler.setHorizontalAlignment(JLabel.CENTER);
        panel.setLayout(new GridLayout(1, 1));
        panel.add(filler);
        return panel;
    }    

    public File openFile(){
        // Starts browsing in the working directory; ActionControl treats a null selection as no
        // choice.
        JFileChooser  chooser = new JFileChooser(".");

        chooser.showOpenDialog(frame);
        
        return chooser.getSelectedFile();
    }
    
    JToolBar toolBar;
    
    JButton botonAnt;

	private JToolBar createToolBar() {
		toolBar=new JToolBar();
        
		    botonAnt=new JButton("Ant");
		    botonAnt.setEnabled(false);
		    toolBar.add(botonAnt);
	        
	        return toolBar;
	}

	/**
	 * Needs createToolBar to have run, since botonAnt is null before that.
	 */
	public void antselected(boolean sel){
		botonAnt.setEnabled(sel);
	}
	
    
    private void createAndShowGUI() {
        //Make sure we have nice window decorations.
        JFrame.setDefaultLookAndFeelDecorated(true);

        //Create and set up the window.
        frame = new JFrame("Quabelix "+Resources.getPropertie("app.version"));
        URL imgURL = Thread.currentThread().getContextClassLoader().getResource("com/quabelix/images/frameIcon.gif");
        frame.setIconImage(new ImageIcon(imgURL).getImage());
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        //Create and set up the content pane.
        
        frame.setJMenuBar(createMenuBar());
        
        // Set before pack so the window is sized from the content pane's preferred size.
        frame.setContentPane(createEmptyContentPane());
        
        //Display the window.
        frame.pack();
        frame.setVisible(true);
    }

    public static void main(String[] args) {
        //Schedule a job for the event-dispatching thread:
        //creating and showing this application's GUI.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	AntGUI gui=new AntGUI();
                gui.createAndShowGUI();
            }
        });
    }


}
