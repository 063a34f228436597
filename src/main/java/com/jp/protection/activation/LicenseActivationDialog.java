/*
 * Runs a Swing wizard that gathers a license type, product details and customer data, asks a
 * licensing facade to activate the license online, and writes the license bytes that come back.
 * initComponents adds the pages in order and gives the progress panel three steps. getResult
 * catches forward moves from the license-type, registration and credentials pages, remembers the
 * page in returnPage, and switches to the progress panel. activate makes the facade call, updates
 * progressTracker, and keeps licensingResult. onFinish reads that result and either closes the
 * dialog, shows the result page, or goes back to returnPage.
 */
package com.jp.protection.activation;

import com.jp.protection.activation.base.FileImportPage;
import com.jp.protection.activation.panel.LicenseTypePanel;
import com.jp.protection.activation.panel.ProductInfoPanel;
import com.jp.protection.activation.panel.ProgressPanel;
import com.jp.protection.activation.panel.RegistrationPanel;
import com.jp.protection.dialog.LicensingWizard;
import com.jp.protection.pub.OutputTarget;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.license.LicenseChecker;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.model.Customer;
import dev.gui.ImageLoader;
import dev.gui.WindowHelper;
import dev.gui.wizard.CredentialsPage;
import dev.gui.wizard.InfoPage;
import dev.gui.wizard.ValidatingPage;
import dev.gui.wizard.WizardPage;
import dev.lang.ProtectionException;

import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JPanel;

public class LicenseActivationDialog extends LicensingWizard {
  /**
   * Loaded once in the static block. Titles, step labels and message texts are all looked up in it
   * through keys held in strings.
   */
  static ResourceBundle bundle;
  protected FileImportPage importPage;
  protected LicenseTypePanel licenseTypePanel;
  protected ProductInfoPanel productInfoPanel;
  protected RegistrationPanel customerPanel;
  protected CredentialsPage credentialsPage;
  protected InfoPage resultPage;
  /**
   * This instance initializer reads bundle and strings. Both static blocks finish during class
   * initialization, before any constructor runs. activate sets the step state to 2 before the
   * facade call, to 3 when it returns, and to 4 when it throws.
   */
  protected ValidatingPage.Step progressTracker = new ValidatingPage.Step(
      bundle.getString(strings[2]),
      bundle.getString(strings[3]));
  protected ProgressPanel progressPanel;
  protected static final Icon icon;
  protected LicenseChecker protectionLicense;
  protected LicensingFacadeResult licensingResult;
  protected String userName;
  protected String organization;
  protected static final String messageText;
  protected static final String supportText;
  /**
   * Built once from messageText, a newline and supportText. It is the fallback text for every
   * failure that has no specific message.
   */
  protected static final String fullMessage;
  /**
   * Set by getResult to the input page that started an activation. onFinish returns to it when the
   * dialog is not closed.
   */
  protected WizardPage returnPage;
  /**
   * Mode values are single bits, so they can be combined. MODE_ALL is 1|2|4 = 7. They are passed
   * through to licenseTypePanel unchanged.
   */
  public final static int MODE_ACTIVATE = 1;
  public final static int MODE_OFFLINE = 2;
  public final static int MODE_RETRY = 4;
  public final static int MODE_ALL = (MODE_ACTIVATE | MODE_OFFLINE | MODE_RETRY);
  /**
   * Cache for the class used as the anchor for loading the icon. The static block fills it on
   * first use through loadClass.
   */
  static Class panelClass;

  public LicenseActivationDialog(java.awt.Component parent) {
    super(parent);
    // The pages must exist before the content pane property is set. Both the property key and its
    // value come from strings.
    initComponents();
    ((JPanel) getContentPane()).putClientProperty(
        strings[0], strings[1]);
  }

  public LicenseActivationDialog() {
    this(null);
  }

  public void setProductInfo(ProductInfo productInfo) {
    super.setProductInfo(productInfo);
    // Builds the title from the product name, the separator in strings[7] and the localized dialog
    // title. productInfo must be non-null, because its name is read here.
    setTitle(productInfo.getProductName()
        + strings[7] + bundle.getString(strings[5]));
    productInfoPanel.setProductInfo(productInfo);
  }

  public FileImportPage getImportPage() {
    return importPage;
  }

  public LicenseTypePanel getLicenseTypePanel() {
    return licenseTypePanel;
  }

  public ProductInfoPanel getProductInfoPanel() {
    return productInfoPanel;
  }

  public RegistrationPanel getCustomerPanel() {
    return customerPanel;
  }

  public CredentialsPage getCredentialsPage() {
    return credentialsPage;
  }

  private void initComponents() {
    setTitle(bundle.getString(strings[5]));
    setIcon(icon);
    licenseTypePanel = new LicenseTypePanel();
    addPage(licenseTypePanel);
    importPage = new FileImportPage();
    addPage(importPage);
    productInfoPanel = new ProductInfoPanel();
    // At construction this receives whatever product info the superclass holds. setProductInfo
    // pushes a later value to the same panel.
    productInfoPanel.setProductInfo(getProductInfo());
    productInfoPanel.setNextPage(strings[4]);
    addPage(productInfoPanel);
    customerPanel = new RegistrationPanel();
    customerPanel.setNextPage(strings[6]);
    addPage(customerPanel);
    credentialsPage = createCredentialsPage();
    addPage(credentialsPage);
    resultPage = new InfoPage();
    addPage(resultPage);
    progressPanel = new ProgressPanel();
    addPage(progressPanel);
    // licenseStep and saveStep come from the superclass. Only the middle step, progressTracker, is
    // driven by activate.
    progressPanel.addStep(licenseStep);
    progressPanel.addStep(progressTracker);
    progressPanel.addStep(saveStep);
    WindowHelper.register(this);
  }

  public LicenseChecker getProtectionLicense() {
    return protectionLicense;
  }

  public void setProtectionLicense(LicenseChecker protectionLicense) {
    this.protectionLicense = protectionLicense;
  }

  public OutputTarget getLicenseInfo() {
    // Prefers the checker's output target when a checker has been set, and otherwise falls back to
    // the superclass.
    return (protectionLicense != null) ? protectionLicense.getOutputTarget()
        : super.getLicenseInfo();
  }

  public LicensingFacadeResult getLicensingResult() {
    return licensingResult;
  }

  protected byte[] getProtectionBytes() {
    // Requires setProtectionLicense to have been called. These raw bytes are what activate sends
    // to the facade.
    return protectionLicense.getOutputTarget().getBytes();
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getOrganization() {
    return organization;
  }

  public void setOrganization(String organization) {
    this.organization = organization;
  }

  public boolean activateDefault() {
    return activate(true);
  }

  public boolean activate(boolean showMessages) {
    // Read once per call. When it is nonzero, fullMessage is shown as well, after the specific
    // failure message.
    int f = ActivationWizard.toggleFlag;
    boolean result = false;
    // Clearing the result first means a result left over from an earlier attempt cannot be read by
    // onFinish after this attempt fails.
    licensingResult = null;
    byte[] licenseBytes = null;
    try {
      Customer customer = customerPanel.getCustomer();
      LicensingFacade facade = connectFacade();
      progressTracker.setState(2);
      try {
        licensingResult = facade.activateLicense(getProtectionBytes(),
            customer, getProtectionLicense().buildActivationCode(), userName,
            organization, null);
        progressTracker.setState(3);
      } catch (Throwable e) {
        progressTracker.setState(4);
        throw e;
      }
      if (licensingResult != null) {
        // Result code 1 means success, and only then are license bytes taken. Other codes show the
        // facade's message only when showMessages is true.
        if (licensingResult.getResult() == 1) {
          licenseBytes = licensingResult.getLicenseBytes();
        } else if (showMessages) {
          showMessage(messageText + '\n' + licensingResult.getMessage());
          if (f != 0) {
            showMessage(fullMessage);
          }
        }
      } else {
        // A null facade result shows fullMessage even when showMessages is false.
        showMessage(fullMessage);
      }
    } catch (ProtectionException e) {
      handleError(e);
      if (showMessages) {
        // Connection failures, whether a java.net or java.rmi ConnectException nested inside, get
        // the exception text plus support text. Every other ProtectionException gets fullMessage.
        if (e.getNestedException() instanceof java.net.ConnectException
            || e.getNestedException() instanceof java.rmi.ConnectException) {
          showMessage(messageText + '\n' + e.getMessage() + '\n' + supportText);
          if (f != 0) {
            showMessage(fullMessage);
          }
        } else {
          showMessage(fullMessage);
        }
      }
    } catch (Throwable e) {
      handleError(e);
      if (showMessages) {
        showMessage(fullMessage);
      }
    }
    // licenseBytes is set only for code 1. A success with null bytes therefore returns false, and
    // onFinish then shows the result page instead of closing.
    if (licenseBytes != null) {
      result = writeBytes(licenseBytes);
    }
    return result;
  }

  protected boolean writeBytes(byte[] bytes) {
    boolean result = super.writeBytes(bytes);
    // A failed write clears licensingResult, so onFinish will not close the dialog as if
    // activation had succeeded.
    if (!result) {
      licensingResult = null;
    }
    return result;
  }

  /**
   * For the three input pages, a page result of 1 saves the page, labels the progress panel with
   * its name, and shows the panel. The method then returns 0 unless toggleFlag is nonzero. Other
   * pages defer to the superclass. The return value is only ever 1 or 0.
   */
  protected int getResult() {
    boolean result = false;
    if (currentPage instanceof LicenseTypePanel
        || currentPage instanceof RegistrationPanel
        || currentPage instanceof CredentialsPage) {
      result = currentPage.getResult() == 1;
      if (result) {
        returnPage = currentPage;
        progressPanel.setPageName(currentPage.getName());
        showPage(progressPanel);
        result = false;
        if (ActivationWizard.toggleFlag != 0) {
          result = super.getResult() == 1;
        }
      }
    } else {
      result = super.getResult() == 1;
    }
    return result ? 1 : 0;
  }

  public void onFinish() {
    int f = ActivationWizard.toggleFlag;
    LicensingFacadeResult result = getLicensingResult();
    // Example with toggleFlag 0: code 1 with bytes sets dialog result 1, hides the dialog and
    // returns. Code 1 without bytes fills and shows resultPage and returns. Any other result shows
    // returnPage when one is set.
    if ((result != null) && (result.getResult() == 1)) {
      if (result.getLicenseBytes() == null) {
        populatePage(resultPage, result);
        // The page name is copied from the page being left, before the switch.
        resultPage.setPageName(currentPage.getPageName());
        showPage(resultPage);
        if (f == 0) {
          return;
        }
      }
      setDialogResult(1);
      setVisible(false);
      if (f == 0) {
        return;
      }
    }
    if (returnPage != null) {
      showPage(returnPage);
    }
  }

  public boolean showWizard() {
    // Every run starts on the license-type page, whatever page was showing before.
    showPage(licenseTypePanel);
    return super.showWizard();
  }

  public int getMode() {
    return licenseTypePanel.getMode();
  }

  public void setMode(int mode) {
    licenseTypePanel.setMode(mode);
  }

  public String getPageTitle() {
    return licenseTypePanel.getTitle();
  }

  public void setPageTitle(String text) {
    licenseTypePanel.setTitle(text);
  }

  public String getPageDescription() {
    return licenseTypePanel.getDescription();
  }

  public void setPageDescription(String text) {
    licenseTypePanel.setDescription(text);
  }

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, so a missing anchor class makes class
   * initialization fail.
   */
  static Class loadClass(String icon) {
    try {
      return Class.forName(icon);
    } catch (ClassNotFoundException ce) {
      throw new NoClassDefFoundError(ce.getMessage());
    }
  }

  static {
    // The bundle must load first, because messageText and supportText are read from it.
    // fullMessage must come last, because it joins those two.
    bundle = ResourceBundle.getBundle(decodeString(prepareChars("")));
    icon = ImageLoader.loadIcon(panelClass == null ? (panelClass = loadClass(decodeString(prepareChars(""))))
        : panelClass, decodeString(prepareChars("")));
    messageText = bundle.getString(decodeString(prepareChars("")));
    supportText = bundle.getString(decodeString(prepareChars("")));
    fullMessage = new StringBuffer().append(messageText).append("\n").append(
        supportText).toString();
  }

  // XORs every character with a repeating five-character key
  private static String decodeString(char[] chars) {
    // Writes into the array it is given and interns the result, so equal decoded keys share one
    // String instance.
    int length = chars.length;
    int index = 0;
    do {
      char key;
      switch (index % 5) {
      case 0:
        key = 'H';
        break;
      case 1:
        key = 'S';
        break;
      case 2:
        key = ' ';
        break;
      case 3:
        key = '\027';
        break;
      default:
        key = '1';
        break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    } while (index < length);
    return new String(chars).intern();
  }

  private static char[] prepareChars(String string) {
    // Arrays of two or more characters are returned unchanged.
    char[] chars = string.toCharArray();
    int length;
    do {
      length = chars.length;
      if (length >= 2) {
        return chars;
      }
    } while (length == 0);
    // a single character is masked once more before decoding
    chars[0] ^= '1';
    return chars;
  }

  /**
   * Eight values decoded once. Index 0 and 1 are the client property key and value, 2 and 3 are
   * step labels, 4 and 6 are next-page names, 5 is the title key, and 7 is the title separator.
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
