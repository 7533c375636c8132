/*
 * Connects the menu actions to the view and the build model. openFile asks the view for a file,
 * parses it into a Build with BuildReader and redraws: old tabs are removed, a graph tab is built
 * from the targets, and a source tab is filled with the file's text re-read from disk. saveFile
 * writes the edited text back to the open file and repeats the same load and redraw. buildFile and
 * build are the shared state, and failures are shown in an error dialog instead of being thrown.
 */
package com.quabelix.control;

import com.quabelix.AntGUI;
import com.quabelix.domain.Build;
import com.quabelix.domain.GraphException;
import com.quabelix.domain.SourceException;
import com.quabelix.util.BuildReader;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.swing.JOptionPane;

public class ActionControl {
	private AntGUI view;
	private File buildFile;
	private Build build;

	public ActionControl(AntGUI theView){
		view=theView;
	}
	
	public void saveFile(ActionEvent evento){
		// Does nothing until a file has loaded and drawn successfully, because openFile restores
		// the previous buildFile otherwise.
		if(buildFile!=null){
			try {

				// Overwrites the file using the platform default charset; reloading afterwards
				// makes the graph reflect the saved text.
				OutputStreamWriter osw=new OutputStreamWriter(new FileOutputStream(buildFile));
				BufferedWriter bw=new BufferedWriter(osw);
				bw.write(view.getSource());
				bw.flush();
				bw.close();
				loadBuildFile();
				drawAllPane();
		    
			} catch (IOException e) {
				JOptionPane.showMessageDialog(null, 
		        		e.getMessage(), 
		        		"Error", 
		                JOptionPane.ERROR_MESSAGE);
			} catch(GraphException ge) {
				JOptionPane.showMessageDialog(null, 
		        		ge.getMessage(), 
		        		"Error", 
		                JOptionPane.ERROR_MESSAGE);
			} catch(SourceException se) {
				JOptionPane.showMessageDialog(null, 
		        		se.getMessage(), 
		        		"Error", 
		                JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	private void drawAllPane() throws GraphException,SourceException{
		// Old tabs go first, the graph tab is appended before the source tab, and redraw packs the
		// frame last.
		view.removeAllTabs();
		view.addGraphTab(build.getTargetsAsArray()); 
		view.addSourceTab(getSource(buildFile));
		view.redraw();
   }
	
	public void openFile(ActionEvent evento){
		File file=view.openFile();
		// nothing to load when the file dialog was cancelled
		if(file!=null){
			// the open file stays the one saved when this one fails to load or draw
			File opened=buildFile;
			// loadBuildFile and drawAllPane read this field, so it must point at the new file
			// before they run.
			buildFile=file;
			try {
				loadBuildFile();
				drawAllPane();
				opened=file;
			} catch (IOException e) {
				JOptionPane.showMessageDialog(null, 
		        		e.getMessage(), 
		        		"Error", 
		                JOptionPane.ERROR_MESSAGE);
			} catch(GraphException ge) {
				JOptionPane.showMessageDialog(null, 
		        		ge.getMessage(), 
		        		"Error", 
		                JOptionPane.ERROR_MESSAGE);
			} catch(SourceException se) {
				JOptionPane.showMessageDialog(null, 
		        		se.getMessage(), 
		        		"Error", 
		                JOptionPane.ERROR_MESSAGE);
			} finally {
				buildFile=opened;
			}
		}
	}
	
	private void loadBuildFile() throws IOException {
		// No-op when no file is set; build then keeps its previous value.
		if(buildFile!=null){
			build=BuildReader.read(buildFile);
		}
	}
	
	private String getSource(File file) throws SourceException{
		StringBuffer sb=new StringBuffer();
		BufferedReader in = null;
	    try {
	    	InputStreamReader isr=new InputStreamReader(new FileInputStream(file));
	        in = new BufferedReader(isr);

	        // Each line is followed by a newline, so CRLF endings become a plain newline and a
	        // trailing newline is always added: a file "a" CRLF "b" yields "a", newline, "b",
	        // newline.
	        String line =  in.readLine();
	        while (line != null) {
	            sb.append(line);
	            sb.append("\n");
	            line = in.readLine();
	        }

	    } catch(IOException ie){
	    	// Wraps read failures so callers only handle SourceException; an error while closing
	    	// is ignored.
	    	throw new SourceException("Error reading source file. "+ie.getMessage(),ie);
	    }finally {
	        try {
	            if (in != null)
	                in.close();
	        } catch (IOException e) {
	        }
	    }
		return sb.toString();
	}
}
