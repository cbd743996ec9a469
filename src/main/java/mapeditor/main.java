/*
 * Starts the editor by loading configuration, then opening one window that holds a GamePanel,
 * sized from its constants and maximized when configured.
 */
package mapeditor;

import java.awt.Frame;

import javax.swing.JFrame;

@SuppressWarnings("serial")
public class main extends JFrame  {
	private GamePanel oGamePanel;

    public static void main(String[] args) {
    	// Runs before the frame is built, which reads GamePanel's static settings.
    	GamePanel.loadConfigFile();
        	new main(); 
    }

    protected main() { 
	    oGamePanel = new GamePanel(this);
	    
	    setSize(GamePanel.GWIDTH, GamePanel.GHEIGHT);
	    setDefaultCloseOperation(EXIT_ON_CLOSE);
	    setTitle("Age of Civilizations II - www.mapeditor.example");	    	    
	    add(this.oGamePanel);
	    setVisible(true);
	    if (GamePanel.MAXIMUM_SIZE) {
	    	setExtendedState(Frame.MAXIMIZED_BOTH);
	    }
	    setResizable(true);  
	    
    }

}
