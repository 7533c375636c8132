/*
 * Empty Swing tabbed pane subclass that adds no members of its own.
 */
package com.quabelix.view;

import javax.swing.JTabbedPane;

public class GTabbedPane extends JTabbedPane {
}
