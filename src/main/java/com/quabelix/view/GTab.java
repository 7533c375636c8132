/*
 * Empty Swing panel subclass that adds no members of its own.
 */
package com.quabelix.view;

import javax.swing.JPanel;

public class GTab extends JPanel {
}
