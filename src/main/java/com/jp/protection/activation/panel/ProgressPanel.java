/*
 * Starts licence activation on a background thread, then calls the wizard's onFinish on the Swing
 * event thread whether activation returns or throws.
 */
package com.jp.protection.activation.panel;

import javax.swing.SwingUtilities;
import com.jp.protection.activation.LicenseActivationDialog;
import dev.gui.wizard.ValidatingPage;

/**
 * Progress page of the {@link LicenseActivationDialog}: runs the activation and
 * hands the result back to the wizard.
 */
public class ProgressPanel extends ValidatingPage {

	/**
	 * Set by startWork; while it is still null, stopWork returns true.
	 */
	protected Thread worker;

	public ProgressPanel() {
		setName(ProgressPanel.class.getName());
	}

	public boolean startWork() {
		super.startWork();
		worker = new Thread(){
			public void run(){
				LicenseActivationDialog wizard = (LicenseActivationDialog)getWizard();
				try{
					wizard.activateDefault();
				}finally{
					// Because this is in finally, the wizard still finishes on the event thread
					// when activateDefault throws.
					SwingUtilities.invokeLater(new Runnable(){
						public void run(){
							wizard.onFinish();
						}
					});
				}
			}
		};
		worker.start();
		return true;
	}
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
}
