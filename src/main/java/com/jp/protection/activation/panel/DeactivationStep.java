/*
 * Wizard page that, when started, runs the dialog's deactivate call on a worker thread and then
 * calls onConfirm on the Swing event thread. Its name, header title and subtitle, and one client
 * property are built at class load by xorChars and decodeToString, and the header texts are read
 * from a resource bundle. The worker field links startWork to stopWork.
 */
package com.jp.protection.activation.panel;

import java.util.ResourceBundle;
import javax.swing.SwingUtilities;
import com.jp.protection.activation.LicenseDeactivationDialog;
import dev.gui.wizard.ValidatingPage;

public class DeactivationStep extends ValidatingPage {

	public static final String title;

	static {
		title = decodeToString(xorChars(""));
	}

	protected Thread worker;
	static ResourceBundle bundle;

	public DeactivationStep() {
		setName(title);
		// Here entry 0 is the title key and entry 3 the subtitle key, unlike the other pages'
		// ordering.
		header.setTitle(bundle.getString(bundleKeys[0]));
		header.setSubtitle(bundle.getString(bundleKeys[3]));
		putClientProperty(bundleKeys[2], bundleKeys[1]);
	}

	public boolean startWork() {
		super.startWork();
		// deactivate may block, so it runs off the event thread; the finally block still schedules
		// onConfirm if deactivate throws.
		worker = new Thread(){
			public void run(){
				LicenseDeactivationDialog wizard = (LicenseDeactivationDialog)getWizard(); 
				try{
					wizard.deactivate();
				}finally{
					SwingUtilities.invokeLater(new Runnable(){
						public void run(){
							wizard.onConfirm();
						}
					});
				}
			}
		};
		worker.start();
		return true;
	}
	/**
	 * Yields true if no worker exists; otherwise it yields the worker's interrupt flag after stop
	 * is called.
	 */
	public boolean stopWork() {
		boolean stopped = true;
		if(worker != null) {
			worker.stop();
			stopped = worker.isInterrupted();
		}
		return stopped;
	}

	protected String getDescription() {
		return null;
	}
	private static final String[] bundleKeys;
	static{
		bundleKeys = new String[]{"", "", "", ""};
		bundleKeys[0] = decodeToString(xorChars(""));
		bundleKeys[1] = decodeToString(xorChars(""));
		bundleKeys[2] = decodeToString(xorChars(""));
		bundleKeys[3] = decodeToString(xorChars(""));
		bundle = ResourceBundle.getBundle(decodeToString(xorChars("")));
	}



	// only strings shorter than two chars get their first char masked here
	private static char[] xorChars(String s){
		// The mask value 4 matches the key used for position i%5 == 4 in decodeToString.
		char[] mess = s.toCharArray();
		if(mess.length < 2){
			mess[0] ^= 4;
		}
		return mess;
	}
	// xors each char with a five-byte rotating key
	private static String decodeToString(char[] mess){
		// Key position cycles with i%5, so a six-char array uses the case-0 key at indexes 0 and
		// 5; the input array is mutated and then interned.
		for(int i=0;i<mess.length;i++){
			char ch = mess[i];
			char enc;
			switch(i%5){
			case 0:
				enc = (char) (ch^(':'));
				mess[i] = (char) enc;
				break;
			case 1:
				enc = (char) (ch^'2');
				mess[i] = (char) enc;
				break;
			case 2:
				enc = (char) (ch^'X');
				mess[i] = (char) enc;
				break;
			case 3:
				enc = (char) (ch^'J');
				mess[i] = (char) enc;
				break;
			default:
				enc = (char) (ch^4);
				mess[i] = (char)enc;
				break;
			}
		}
		return new String(mess).intern();
	}
}
