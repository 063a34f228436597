/*
 * Builds a licence activation dialog whose pages are a choice page, a server selection page, a
 * credentials page, an info page and a progress page with five step rows. When an input page is
 * accepted, getResult records it as the page to come back to, sets which steps are visible for the
 * chosen mode and switches to the progress page. advance then either makes one online activation
 * attempt or loops attempts with a 25-second countdown between them, and picks the return page.
 * returnToPage closes the dialog with result 1 once the shared activated flag is set, or goes back
 * to the return page otherwise. A LicenseChecker must be set before showWizard, advance or the
 * activation methods run, because they call its client without a null check.
 */
package com.jp.protection.activation;

import com.jp.protection.activation.panel.ActivationStep;
import com.jp.protection.activation.panel.ChoicePage;
import com.jp.protection.activation.panel.ServerSelectPage;
import com.jp.protection.dialog.LicensingWizard;
import com.jp.protection.pub.OutputTarget;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.license.LicenseChecker;
import com.jp.protection.pub.license.LicensingClient;
import com.jp.protection.pub.pro.lserver.LicenseResponse;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;

import dev.gui.WindowHelper;
import dev.gui.ImageLoader;
import dev.gui.actions.BasicAction;
import dev.gui.wizard.CredentialsPage;
import dev.gui.wizard.InfoPage;
import dev.gui.wizard.ValidatingPage;
import dev.gui.wizard.WizardPage;
import dev.lang.BitTools;

import java.awt.Component;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.JPanel;

public class ServerActivationWizard extends LicensingWizard {
	/**
	 * Resources for step captions, titles and messages, looked up with keys from stringTable.
	 */
	static ResourceBundle bundle;
	protected ChoicePage choicePage;
	protected CredentialsPage credentialsPage;
	protected InfoPage finishPanel;
	protected ServerSelectPage serverPage;
	protected ActivationStep progressPanel;
	/**
	 * Loaded once in the static block with cachedClass as the resource anchor.
	 */
	protected static final Icon wizardIcon;
	protected ValidatingPage.Step stepConnect;
	protected ValidatingPage.Step stepCheck;
	protected ValidatingPage.Step stepValidate;
	protected ValidatingPage.Step stepActivate;
	protected ValidatingPage.Step stepCountdown;
	/**
	 * Source of the LicensingClient used for server selection, availability checks and activation.
	 */
	protected LicenseChecker licenseChecker;
	/**
	 * Page shown by returnToPage when activation has not succeeded, set by getResult and
	 * overwritten by advance.
	 */
	protected WizardPage returnPage;
	/**
	 * Step states in use: READY when reset, PENDING while running, DONE on success, FAILED on
	 * error; DONE is 3 and FAILED is 4, so the values do not follow the order of progress.
	 */
	public static final int STATE_READY = 1;
	public static final int STATE_PENDING = 2;
	public static final int STATE_FAILED = 4;
	public static final int STATE_DONE = 3;
	/**
	 * Set only after client.activate succeeds, and cleared by showWizard and getResult, so
	 * returnToPage closes the dialog only after a success in the current run.
	 */
	protected boolean activated;
	/**
	 * Pause before a failed attempt's step states and messages are shown.
	 */
	public static final int RETRY_DELAY_MS = 700;
	/**
	 * Total wait between retries, split into 25 ticks of 1000 ms each.
	 */
	public static final int COUNTDOWN_MS = 25000;
	public static final int MILLIS_PER_SECOND = 1000;
	static Class cachedClass;
	/**
	 * Keys for bundle lookups, the title separator, the preference child node and the content pane
	 * client property.
	 */
	private static final String[] stringTable;

	static {
		// Every constant is built by passing a literal through prepareChars and then decodeString.
		bundle = ResourceBundle.getBundle(decodeString(prepareChars("")));
		wizardIcon = ImageLoader.loadIcon(cachedClass == null ? (cachedClass = loadClass(decodeString(prepareChars("")))) : cachedClass, decodeString(prepareChars("")));
		stringTable = new String[] {decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
				decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
				decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
				decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
				decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
				decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars(""))};
	}

	public ServerActivationWizard(Component component) {
		super(component);
		initComponents();
		((JPanel) getContentPane()).putClientProperty(stringTable[5], stringTable[3]);
		if (BasicAction.switchFlag) ++ActivationWizard.toggleFlag;
	}

	public ServerActivationWizard() {
		this(null);
	}

	/**
	 * The preference node is named by the product name, or by the product id when the name is
	 * null.
	 */
	protected Preferences getPreferences() {
		String nodeName = this.getProductInfo().getProductName();
		if (nodeName == null) {
			nodeName = this.getProductInfo().getProductId();
		}
		return Preferences.userRoot().node(nodeName);
	}

	/**
	 * Updates the title and the credentials page's preference node only when the new info is
	 * non-null; null info leaves both as initComponents set them.
	 */
	public void setProductInfo(ProductInfo info) {
		super.setProductInfo(info);
		if (this.productInfo != null) {
			// The title becomes the product name, a separator from stringTable and the wizard's
			// localized title.
			this.setTitle(this.productInfo.getProductName() + stringTable[0] + bundle.getString(stringTable[2]));
			this.credentialsPage.setPreferences(this.getPreferences().node(stringTable[1]));
		}
	}

	public CredentialsPage getCredentialsPage() {
		return this.credentialsPage;
	}

	public ChoicePage getChoicePage() {
		return this.choicePage;
	}

	public ActivationStep getProgressPanel() {
		return this.progressPanel;
	}

	/**
	 * Builds the five progress steps before the pages so the progress panel can list them in
	 * order: connect, check, validate, activate, countdown.
	 */
	private void initComponents() {
		this.stepConnect = new ValidatingPage.Step(bundle.getString(stringTable[9]), bundle.getString(stringTable[7]));
		this.stepCheck = new ValidatingPage.Step(bundle.getString(stringTable[8]), bundle.getString(stringTable[4]));
		this.stepValidate = new ValidatingPage.Step(bundle.getString(stringTable[10]), bundle.getString(stringTable[14]));
		this.stepActivate = new ValidatingPage.Step(bundle.getString(stringTable[11]), bundle.getString(stringTable[6]));
		this.stepCountdown = new ValidatingPage.Step(bundle.getString(stringTable[12]), bundle.getString(stringTable[13]));
		this.activated = false;
		this.setTitle(bundle.getString(stringTable[2]));
		this.setIcon(wizardIcon);
		this.choicePage = new ChoicePage();
		this.addPage(this.choicePage);
		// Subclass that copies the selected server into the licensing client whenever the page is
		// accepted or moves on.
		this.serverPage = new ServerSelectPage() {
			private static final String marker;

			// decodes the page name constant
			static {
				// Builds marker by XORing each character with a key chosen by its index mod 5,
				// then interning the result.
				char[] chars = "".toCharArray();
				int index = 0;
				int length = chars.length;
				int checking;
				if (length <= 1) {
					checking = 0;
				} else {
					checking = 1;
				}
				while (true) {
					if (checking == 0) {
						int position = index;
						while (true) {
							char c = chars[position];
							int key;
							switch (index % 5) {
							case 0: {
								key = 96;
								break;
							}
							case 1: {
								key = 20;
								break;
							}
							case 2: {
								key = 82;
								break;
							}
							case 3: {
								key = 2;
								break;
							}
							default:
								key = 111;
								break;
							}
							chars[position] = (char) (c ^ key);
							index++;
							if (length != 0) break;
							position = length;
						}
						checking = 1;
						continue;
					}
					if (length <= index) {
						marker = new String(chars).intern();
						break;
					}
					checking = 0;
				}
			}

			public int getResult() {
				int result = super.getResult();
				// Only an accepted result (1) changes the client's server.
				if (result == 1) {
					ServerActivationWizard.this.licenseChecker.getClient().setServer(this.getSelectedServer());
				}
				return result;
			}

			public String getNextPageName() {
				String nextPageName = super.getNextPageName();
				// Compares by reference, so the server is left unchanged only when the super
				// method returns the same interned instance as marker.
				if (nextPageName != marker) {
					ServerActivationWizard.this.licenseChecker.getClient().setServer(this.getSelectedServer());
				}
				return nextPageName;
			}

		};
		this.addPage(this.serverPage);
		this.credentialsPage = new CredentialsPage();
		this.addPage(this.credentialsPage);
		this.finishPanel = new InfoPage();
		this.addPage(this.finishPanel);
		this.progressPanel = new ActivationStep();
		this.progressPanel.addStep(this.stepConnect);
		this.progressPanel.addStep(this.stepCheck);
		this.progressPanel.addStep(this.stepValidate);
		this.progressPanel.addStep(this.stepActivate);
		this.progressPanel.addStep(this.stepCountdown);
		this.addPage(this.progressPanel);
		// Registered only once every page has been added.
		WindowHelper.register(this);
	}

	/**
	 * Sets whether the licence is activated (showWizard starts each run as not activated).
	 */
	public void setPanelActive(boolean active) {
		this.activated = active;
	}

	public LicenseChecker getLicenseChecker() {
		return this.licenseChecker;
	}

	public void setLicenseChecker(LicenseChecker licenseChecker) {
		this.licenseChecker = licenseChecker;
	}

	/**
	 * Falls back to the inherited license info when no checker is set.
	 */
	public OutputTarget getLicenseInfo() {
		return this.licenseChecker != null ? this.licenseChecker.getOutputTarget() : super.getLicenseInfo();
	}

	/**
	 * Clears any earlier success, starts on the choice page and preselects the client's current
	 * server before showing the dialog.
	 */
	public boolean showWizard() {
		this.activated = false;
		this.showPage(this.choicePage);
		this.serverPage.setSelectedServer(this.licenseChecker.getClient().getServer());
		return super.showWizard();
	}

	public int getFlags() {
		return this.choicePage.getMode();
	}

	public void setFlags(int flags) {
		this.choicePage.setMode(flags);
	}

	public String getPageTitle() {
		return this.choicePage.getTitle();
	}

	public void setPageTitle(String title) {
		this.choicePage.setTitle(title);
	}

	public String getPageDescription() {
		return this.choicePage.getDescription();
	}

	public void setPageDescription(String description) {
		this.choicePage.setDescription(description);
	}

	/**
	 * For the three input pages, an accepted result does not advance the wizard by itself: the
	 * progress page is shown instead and 0 is normally returned. Other pages defer to the
	 * inherited result, and the return value is always 1 or 0.
	 */
	protected int getResult() {
		int flag = ActivationWizard.toggleFlag;
		int accepted;
		if (this.currentPage instanceof ChoicePage || this.currentPage instanceof CredentialsPage || this.currentPage instanceof ServerSelectPage) {
			accepted = this.currentPage.getResult() == 1 ? 1 : 0;
			if (accepted != 0) {
				// Remembered so a failed activation can go back to the page the user came from.
				this.returnPage = this.currentPage;

				// Choice 1 hides validation and the countdown, and choice 2 shows validation; the
				// countdown stays hidden until retryActivation shows it.
				switch (this.choicePage.getChoice()) {
				case 1: {
					this.stepCountdown.setVisible(false);
					this.stepValidate.setVisible(false);
					if (flag == 0) break;
				}
				case 2: {
					this.stepCountdown.setVisible(false);
					this.stepValidate.setVisible(true);
					break;
				}
				}

				this.activated = false;
				// Tells the progress page which page it was entered from.
				this.progressPanel.setPageName(this.currentPage.getName());
				this.showPage(this.progressPanel);
				accepted = 0;
				if (flag != 0) {
					accepted = (super.getResult() == 1 ? 1 : 0);
				}
			}
		} else {
			accepted = (super.getResult() == 1 ? 1 : 0);
		}
		return accepted != 0 ? 1 : 0;
	}

	/**
	 * After a success, sets the dialog result to 1 and hides the dialog; otherwise shows the
	 * remembered page, if there is one.
	 */
	public void returnToPage() {
		if (this.activated) {
			this.setDialogResult(1);
			this.setVisible(false);
			if (ActivationWizard.toggleFlag == 0) return;
		}
		if (this.returnPage != null) {
			this.showPage(this.returnPage);
		}
	}

	/**
	 * The connect step is set to PENDING and then DONE around fetching the client, with no network
	 * call. connect and fetchResponse run in the check step. A RuntimeException marks the check
	 * FAILED, stores a result built from the exception and shows it. A null response with no
	 * exception leaves the check step PENDING and tries nothing further.
	 */
	protected void activateOnline() {
		this.stepConnect.setState(STATE_PENDING);
		LicensingClient client = this.licenseChecker.getClient();
		this.stepConnect.setState(STATE_DONE);
		this.stepCheck.setState(STATE_PENDING);
		LicenseResponse response = null;
		try {
			client.connect();
			response = client.fetchResponse();
		} catch (RuntimeException e) {
			this.stepCheck.setState(STATE_FAILED);
			client.setLastResult(LicensingClient.fromException(e));
			this.showServiceError(client.getLastResult());
		}
		if (response != null) {
			this.stepCheck.setState(STATE_DONE);
			this.stepActivate.setState(STATE_PENDING);
			// Activation failure shows the client's last stored result as the error.
			if (client.activate(false)) {
				this.stepActivate.setState(STATE_DONE);
				this.activated = true;
				if (ActivationWizard.toggleFlag == 0) return;
			}
			this.stepActivate.setState(STATE_FAILED);
			this.showServiceError(client.getLastResult());
		}
	}

	protected void showServiceError(LicensingServiceResult licensingServiceResult) {
		this.showMessage(this.getServiceErrorMessage(licensingServiceResult));
	}

	/**
	 * Status 3 gets a fixed two-part message from the bundle, joined by a space, and any other
	 * status uses the result's own message.
	 */
	protected String getServiceErrorMessage(LicensingServiceResult licensingServiceResult) {
		return licensingServiceResult.getStatus() == 3 ? bundle.getString(stringTable[16]) + " " + bundle.getString(stringTable[15]) : licensingServiceResult.getMessage();
	}

	/**
	 * Repeats check, validate and activate until activation succeeds. Only a return after success
	 * or an exception, such as an interrupt during a sleep, ends the loop, and the empty catch
	 * hides that exception. Each failure writes its error message onto the failed step, and later
	 * steps are also marked FAILED.
	 */
	protected void retryActivation() {
		int flag = ActivationWizard.toggleFlag;
		this.stepConnect.setState(STATE_PENDING);
		LicensingClient client = this.licenseChecker.getClient();
		this.stepConnect.setState(STATE_DONE);
		String secondsText = bundle.getString(stringTable[17]);
		try {
			do {
				this.stepCheck.setState(STATE_PENDING);
				LicenseResponse response = null;
				try {
					client.connect();
					response = client.fetchResponse();
				} catch (RuntimeException e) {
					this.stepCheck.setState(STATE_FAILED);
					client.setLastResult(LicensingClient.fromException(e));
				}
				boolean checkFailed = true;
				if (response != null) {
					this.stepCheck.setState(STATE_DONE);
					this.stepValidate.setState(STATE_PENDING);
					LicensingServiceResult result = client.validateLicense();
					boolean validateFailed = true;
					// Only status 1 from validateLicense goes on to activation.
					if (result.getStatus() == 1) {
						this.stepValidate.setState(STATE_DONE);
						this.stepActivate.setState(STATE_PENDING);
						if (client.activate(false)) {
							this.stepActivate.setState(STATE_DONE);
							this.activated = true;
							if (flag == 0) return;
						}
						Thread.sleep(RETRY_DELAY_MS);
						this.stepActivate.setState(STATE_FAILED);
						this.stepActivate.setMessage(this.getServiceErrorMessage(client.getLastResult()));
						validateFailed = flag != 0;
					}
					if (validateFailed) {
						Thread.sleep(RETRY_DELAY_MS);
						this.stepValidate.setState(STATE_FAILED);
						this.stepValidate.setMessage(this.getServiceErrorMessage(result));
						this.stepActivate.setState(STATE_FAILED);
					}
					checkFailed = flag != 0;
				}
				if (checkFailed) {
					this.stepCheck.setState(STATE_FAILED);
					this.stepCheck.setMessage(this.getServiceErrorMessage(client.getLastResult()));
					this.stepValidate.setState(STATE_FAILED);
					this.stepActivate.setState(STATE_FAILED);
				}
				// wait before the next attempt, showing the remaining seconds
				this.stepCountdown.setVisible(true);
				this.stepCountdown.setState(STATE_PENDING);
				int ticks = 25;
				int tick = 0;
				while (tick < ticks) {
					// Remaining seconds for tick t are 1000 * (25 - t) / 1000, so the text counts
					// down from 25 at tick 0 to 1 at tick 24.
					this.stepCountdown.setMessage(COUNTDOWN_MS / ticks * (ticks - tick) / MILLIS_PER_SECOND + " " + secondsText);
					Thread.sleep(COUNTDOWN_MS / ticks);
					++tick;
					if (flag != 0) break;
				}
				// Resets the countdown, check, validate and activate steps to READY with no
				// message before the next attempt.
				this.stepCountdown.setState(STATE_READY);
				this.stepCountdown.setVisible(false);
				this.stepCheck.setState(STATE_READY);
				this.stepCheck.setMessage(null);
				this.stepValidate.setState(STATE_READY);
				this.stepValidate.setMessage(null);
				this.stepActivate.setState(STATE_READY);
				this.stepActivate.setMessage(null);
			} while (true);
		} catch (Exception e) {}
	}

	public boolean isOnlineAvailable() {
		return this.licenseChecker.getClient().isAvailable();
	}

	/**
	 * Runs the activation chosen on the choice page. Then returnPage becomes the choice page when
	 * the client is available or BitTools.checkBit(getFlags(), 4) is false, and the server page
	 * otherwise.
	 */
	public void advance() {
		int flag = ActivationWizard.toggleFlag;

		switch (this.choicePage.getChoice()) {
		case 1: {
			this.activateOnline();
			if (flag == 0) break;
		}
		case 2: {
			this.retryActivation();
			break;
		}
		}

		if (this.isOnlineAvailable() || !BitTools.checkBit(this.getFlags(), 4)) {
			this.returnPage = this.choicePage;
			if (flag == 0) return;
		}
		this.returnPage = this.serverPage;
	}

	/**
	 * A missing class is rethrown as NoClassDefFoundError carrying the original message.
	 */
	static Class loadClass(java.lang.String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// first stage of decoding a string constant
	private static char[] prepareChars(String string) {
		char[] chars;
		char[] result = string.toCharArray();
		do {
			chars = result;
			if (chars.length >= 2) {
				return chars;
			}
			result = chars;
		} while (chars.length == 0);
		result[0] = (char) (result[0] ^ 31);
		return result;
	}

	// second stage of decoding a string constant
	private static String decodeString(char[] chars) {
		int index = 0;
		int length = chars.length;
		char[] buffer = chars;
		int checking;
		if (length <= 1) {
			checking = 0;
		} else {
			checking = 1;
		}
		while (true) {
			if (checking != 0) {
				if (length <= index) {
					return new String(buffer).intern();
				}
				checking = 0;
				continue;
			}
			char[] target = buffer;
			int position = index;
			while (true) {
				char c = target[position];
				char key;
				switch (index % 5) {
				case 0: {
					key = 'e';
					break;
				}
				case 1: {
					key = '<';
					break;
				}
				case 2: {
					key = '-';
					break;
				}
				case 3: {
					key = '6';
					break;
				}
				default:
					key = '\u001f';
					break;
				}
				target[position] = (char) (c ^ key);
				++index;
				if (length != 0) {
					checking = 1;
					break;
				}
				target = buffer;
				position = length;
			}
		}
	}

}
