/*
 * Runs a wizard that confirms license deactivation and then performs it through a licensing
 * facade. The pages run from an agreement page through info, credentials and summary to a confirm
 * step with two progress steps. getResult catches forward moves from the info and credentials
 * pages, remembers the page, and shows confirmPanel. deactivate sends the license output bytes,
 * message, key, email and a parameter map to the facade and keeps deactivationResult, which
 * onConfirm uses to close or go back. checkDeactivation runs the wizard only when the checker
 * allows release, and turns the outcome into a status code.
 */
package com.jp.protection.activation;

import com.jp.protection.activation.panel.InfoPanel;
import com.jp.protection.activation.panel.LicenseAgreementPage;
import com.jp.protection.activation.panel.SummaryPanel;
import com.jp.protection.activation.panel.DeactivationStep;
import com.jp.protection.dialog.LicensingWizard;
import com.jp.protection.pub.License;
import com.jp.protection.pub.OutputTarget;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.license.LicenseChecker;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.gui.ImageLoader;
import dev.gui.WindowHelper;
import dev.gui.wizard.CredentialsPage;
import dev.gui.wizard.ValidatingPage;
import dev.gui.wizard.WizardPage;
import dev.lang.ProtectionException;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Icon;

public class LicenseDeactivationDialog extends LicensingWizard {
  static ResourceBundle bundle;
  protected static final Icon icon;
  protected LicenseAgreementPage agreementPage;
  protected InfoPanel infoPanel;
  protected CredentialsPage credentialsPage;
  protected SummaryPanel summaryPanel;
  protected DeactivationStep confirmPanel;
  /**
   * Filled in from bundle and strings, which the static blocks have set before any instance
   * exists. deactivate sets its state to 2 before the call, 3 after it, and 4 on a throw.
   */
  protected ValidatingPage.Step progressTracker = new ValidatingPage.Step(
      bundle.getString(strings[4]),
      bundle.getString(strings[3]));
  protected LicenseChecker protectionLicense;
  public final static int STATUS_ACTIVATED = 1;
  public final static int STATUS_FAILED = 2;
  public final static int STATUS_EXPIRED = 4;
  /**
   * STATUS_PENDING is 3, which is not a single bit like the others. It is the default mode given
   * to the agreement and info pages.
   */
  public final static int STATUS_PENDING = 3;
  protected int currentMode = STATUS_PENDING;
  /**
   * A per-instance default taken from the bundle. setMessageText can replace it, and deactivate
   * sends it to the facade.
   */
  protected String messageText = bundle.getString(strings[5]);
  protected static final String titleText;
  protected static final String supportText;
  protected static final String fullMessage;
  protected String licenseKey;
  protected String licenseEmail;
  protected LicensingFacadeResult deactivationResult;
  protected WizardPage returnPage;
  /**
   * Return codes of getResult. onConfirm also passes RESULT_SUCCESS to setDialogResult.
   */
  public final static int RESULT_NONE = 0;
  public final static int RESULT_SUCCESS = 1;
  public final static int RESULT_ERROR = 2;
  static Class panelClass;

  public LicenseDeactivationDialog(java.awt.Component parent) {
    super(parent);
    initComponents();
  }

  public LicenseDeactivationDialog() {
    this(null);
  }

  public CredentialsPage getCredentialsPage() {
    return credentialsPage;
  }

  public LicenseAgreementPage getAgreementPage() {
    return agreementPage;
  }

  public InfoPanel getInfoPanel() {
    return infoPanel;
  }

  public SummaryPanel getSummaryPanel() {
    return summaryPanel;
  }

  private void initComponents() {
    setTitle(bundle.getString(strings[0]));
    setIcon(icon);
    agreementPage = new LicenseAgreementPage();
    agreementPage.setNextPage(strings[2]);
    addPage(agreementPage);
    infoPanel = new InfoPanel();
    addPage(infoPanel);
    credentialsPage = createCredentialsPage();
    addPage(credentialsPage);
    summaryPanel = new SummaryPanel();
    addPage(summaryPanel);
    confirmPanel = new DeactivationStep();
    addPage(confirmPanel);
    confirmPanel.addStep(licenseStep);
    confirmPanel.addStep(progressTracker);
    // setMode calls both agreementPage and infoPanel, so it must run after both pages have been
    // created.
    setMode(STATUS_PENDING);
    WindowHelper.register(this);
  }

  public void setProductInfo(ProductInfo productInfo) {
    super.setProductInfo(productInfo);
    setTitle(productInfo.getProductName()
        + strings[1] + bundle.getString(strings[0]));
    // Besides the title, only the summary page receives the product info.
    summaryPanel.setProductInfo(productInfo);
  }

  public LicenseChecker getProtectionLicense() {
    return protectionLicense;
  }

  public void setProtectionLicense(LicenseChecker protectionLicense) {
    this.protectionLicense = protectionLicense;
  }

  public OutputTarget getLicenseInfo() {
    return (protectionLicense != null) ? protectionLicense.getOutputTarget()
        : super.getLicenseInfo();
  }

  public boolean showWizard() {
    showPage(agreementPage);
    return super.showWizard();
  }

  public int getMode() {
    return currentMode;
  }

  public void setMode(int mode) {
    currentMode = mode;
    // The mode is pushed to both pages each time it changes, so they stay in step with
    // currentMode.
    agreementPage.setFlags(currentMode);
    infoPanel.setMode(currentMode);
  }

  public String getMessageText() {
    return messageText;
  }

  public void setMessageText(String messageText) {
    this.messageText = messageText;
  }

  public String getLicenseKey() {
    return licenseKey;
  }

  public void setLicenseKey(String licenseKey) {
    this.licenseKey = licenseKey;
  }

  public String getLicenseEmail() {
    return licenseEmail;
  }

  public void setLicenseEmail(String licenseEmail) {
    this.licenseEmail = licenseEmail;
  }

  public LicensingFacadeResult getDeactivationResult() {
    return deactivationResult;
  }

  /**
   * A page result of RESULT_SUCCESS on the info or credentials page saves that page and shows
   * confirmPanel. The method then reports RESULT_NONE unless toggleFlag is nonzero. Other pages
   * defer to the superclass.
   */
  protected int getResult() {
    boolean result = false;
    if (currentPage instanceof InfoPanel
        || currentPage instanceof CredentialsPage) {
      result = currentPage.getResult() == RESULT_SUCCESS;
      if (result) {
        returnPage = currentPage;
        showPage(confirmPanel);
        result = false;
        if (ActivationWizard.toggleFlag != 0) {
          result = super.getResult() == RESULT_SUCCESS;
        }
      }
    } else {
      result = super.getResult() == RESULT_SUCCESS;
    }
    return result ? RESULT_SUCCESS : RESULT_NONE;
  }

  public void onConfirm() {
    // With toggleFlag 0, result code 1 closes the dialog with RESULT_SUCCESS. Otherwise it goes
    // back to the saved page when one exists.
    LicensingFacadeResult result = getDeactivationResult();
    if ((result != null)
        && (result.getResult() == 1)) {
      setDialogResult(RESULT_SUCCESS);
      setVisible(false);
      if (ActivationWizard.toggleFlag == 0) {
        return;
      }
    }
    if (returnPage != null) {
      showPage(returnPage);
    }
  }

  /**
   * Returns nothing. Callers read getDeactivationResult. Unlike activate, every failure message is
   * shown without any flag to silence it. Result code 1 returns early with no message.
   */
  public void deactivate() {
    int f = ActivationWizard.toggleFlag;
    try {
      LicensingFacade facade = connectFacade();
      // The license is read before the call because buildParameters needs its usage limit.
      License license = getProtectionLicense().getLicense();
      progressTracker.setState(2);
      try {
        deactivationResult = facade.deactivateLicense(protectionLicense
            .getOutputTarget().getBytes(), getMessageText(), licenseKey,
            licenseEmail, buildParameters(license));
        progressTracker.setState(3);
      } catch (Throwable e) {
        // Marks the step as failed and rethrows, so the outer handlers log the error and choose
        // the message.
        progressTracker.setState(4);
        throw e;
      }
      if (deactivationResult != null) {
        if (deactivationResult.getResult() == 1) {
          return;
        }
        showMessage(deactivationResult.getMessage());
        if (f != 0) {
          showMessage(fullMessage);
        }
      } else {
        showMessage(fullMessage);
      }
    } catch (ProtectionException e) {
      handleError(e);
      // Connection failures nested as java.net or java.rmi ConnectException show titleText, the
      // exception text and the support text. Every other case gets fullMessage.
      if (e.getNestedException() instanceof java.net.ConnectException
          || e.getNestedException() instanceof java.rmi.ConnectException) {
        showMessage(titleText + '\n' + e.getMessage() + '\n' + supportText);
        if (f != 0) {
          showMessage(fullMessage);
        }
      } else {
        showMessage(fullMessage);
      }
    } catch (Throwable e) {
      handleError(e);
      showMessage(fullMessage);
    }
  }

  /**
   * Adds the remaining count only when the usage limit is above -1. Example: limit 10 gives a map
   * with one entry under strings[7] holding getRemainingCount. Limit -1 gives an empty map.
   */
  protected Map buildParameters(License license) {
    Map map = new HashMap();
    if (license.getUsageLimit() > -1) {
      int n = getProtectionLicense().getRemainingCount(license);
      map.put(strings[7], new Integer(n));
    }
    return map;
  }

  /**
   * With toggleFlag 0 the status is 0 when release is not allowed or the license is not in state
   * 5. It is 2 when the wizard returned true and the state is 5, and 1 when only the state is 5.
   * The message is shown only when release is not allowed.
   */
  public int checkDeactivation() {
    int f = ActivationWizard.toggleFlag;
    int status = 0;
    if (protectionLicense.canRelease()) {
      boolean pass = showWizard();
      // The license state is read again after the wizard closes, so a deactivation made during the
      // wizard is seen here.
      boolean ok = protectionLicense.getLicense(false).getLicenseState() == 5;
      checks: {
        if (pass && ok) {
          status = 2;
          if (f == 0) {
            break checks;
          }
        }
        if (ok) {
          status = 1;
        }
      }
      if (f == 0) {
        return status;
      }
    }
    showMessage(bundle.getString(strings[6]));
    return status;
  }

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, which fails class initialization.
   */
  static Class loadClass(String icon) {
    try {
      return Class.forName(icon);
    } catch (ClassNotFoundException ce) {
      throw new NoClassDefFoundError(ce.getMessage());
    }
  }

  static {
    // The bundle is loaded before titleText and supportText, which come from it. fullMessage is
    // built last from those two.
    bundle = ResourceBundle.getBundle(decodeString(prepareChars("")));
    icon = ImageLoader.loadIcon(panelClass == null ? (panelClass = loadClass(decodeString(prepareChars("")))) : panelClass, 
        decodeString(prepareChars("")));
    titleText = bundle.getString(decodeString(prepareChars("")));
    supportText = bundle.getString(decodeString(prepareChars("")));
    fullMessage = new StringBuffer().append(titleText).append("\n").append(
        supportText).toString();
  }

  // XORs every character with a repeating five-character key
  private static String decodeString(char[] chars) {
    // Writes into the array it is given and interns the result, so repeated keys share one String
    // instance.
    int length = chars.length;
    int index = 0;
    do {
      char key;
      switch (index % 5) {
      case 0:
        key = '\"';
        break;
      case 1:
        key = '[';
        break;
      case 2:
        key = 's';
        break;
      case 3:
        key = '>';
        break;
      default:
        key = ')';
        break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    } while (index < length);
    return new String(chars).intern();
  }

  private static char[] prepareChars(String string) {
    // Arrays of two or more characters come back unchanged.
    char[] chars = string.toCharArray();
    int length;
    do {
      length = chars.length;
      if (length >= 2) {
        return chars;
      }
    } while (length == 0);
    // a single character is masked once more before decoding
    chars[0] ^= ')';
    return chars;
  }

  /**
   * Eight values decoded once. Index 0 is the title key, 1 the title separator, 2 a next-page
   * name, 3 and 4 step labels, 5 and 6 message keys, and 7 the parameter map key.
   */
  private static final String[] strings = new String[8];
  static {
    strings[0] = decodeString(prepareChars(""));
    strings[1] = decodeString(prepareChars(""));
    strings[2] = decodeString(prepareChars(""));
    strings[3] = decodeString(prepareChars(""));
    strings[4] = decodeString(prepareChars(""));
    strings[5] = decodeString(prepareChars(""));
    strings[6] = decodeString(prepareChars(""));
    strings[7] = decodeString(prepareChars(""));
  }
}
