/*
 * Runs a multi-page license activation dialog built on ProductWizard. It collects customer,
 * credential, key, server and option input, then gets license bytes by one of three routes chosen
 * on the settings panel and passes them to writeBytes. getResult catches a completed input page,
 * stores it in returnPage and switches to the progress page. processStep then calls
 * requestLicense, requestLocalLicense or requestServerLicense, which advance the shared progress
 * steps and leave their outcome in licenseResult or the licensing client. showResult reads that
 * outcome and either closes the dialog with result 1 or goes back to returnPage.
 */
package com.jp.protection.activation;

import com.jp.protection.dialog.ProductWizard;
import com.jp.protection.activation.base.LicenseModePage;
import com.jp.protection.activation.panel.CustomerInfoPanel;
import com.jp.protection.activation.panel.RequestCustomerPanel;
import com.jp.protection.activation.panel.KeyPage;
import com.jp.protection.activation.panel.KeyCustomerPanel;
import com.jp.protection.activation.panel.OptionsPage;
import com.jp.protection.activation.panel.RegistrationStep;
import com.jp.protection.activation.panel.ServerSelectPage;
import com.jp.protection.license.LicenseProperties;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.license.HardwareInfo;
import com.jp.protection.pub.license.LicenseChecker;
import com.jp.protection.pub.license.LicensingClient;
import com.jp.protection.pub.pro.integration.LicenseDescr;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.pub.pro.lserver.ServerConnection;
import com.jp.protection.pub.pro.lserver.ServerResponse;

import dev.model.Customer;
import dev.gui.actions.BasicAction;
import dev.gui.WindowHelper;
import dev.gui.wizard.CredentialsPage;
import dev.gui.wizard.InfoPage;
import dev.gui.wizard.WizardPage;
import dev.gui.wizard.ValidatingPage;
import dev.lang.BitTools;
import dev.lang.WrappedException;

import java.awt.Component;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

public class ActivationWizard extends ProductWizard{
    static ResourceBundle resourceBundle;
    protected InfoPage errorPage;
    protected RequestCustomerPanel customerPage;
    protected CredentialsPage credentialsPage;
    protected KeyPage keyPage;
    protected KeyCustomerPanel keyCustomerPage;
    protected RegistrationStep progressPage;
    protected ServerSelectPage serverPage;
    protected OptionsPage optionsPage;

    /**
     * Middle step of the progress page, with its two texts taken from the resource bundle. All
     * three request methods share it: they set state 2 before contacting the service, 3 after a
     * successful exchange and 4 on failure. It is an instance initializer that reads the static
     * resourceBundle, so the static block must load that bundle before any wizard is built.
     */
    protected ValidatingPage.Step progress = new ValidatingPage.Step(
        resourceBundle.getString(messages[10]),
        resourceBundle.getString(messages[11])
    );

    public ServerSelectPage getServerPage() {
        return serverPage;
    }

    public RegistrationStep getProgressPage() {
        return progressPage;
    }

    public KeyCustomerPanel getKeyCustomerPage() {
        return keyCustomerPage;
    }

    public KeyPage getKeyPage() {
        return keyPage;
    }

    public CredentialsPage getCredentialsPage() {
        return credentialsPage;
    }

    public RequestCustomerPanel getCustomerPage() {
        return customerPage;
    }

    public OptionsPage getOptionsPage() {
        return optionsPage;
    }

    /**
     * Pages are added in a fixed order and the progress page gets its steps as licenseStep,
     * progress, saveStep. toggleFlag is read once at the start, and BasicAction.checkState is
     * flipped only when it was non-zero.
     */
    public ActivationWizard(Component parentComp) {
        super(parentComp);
        int n = toggleFlag;

        customerPage = new RequestCustomerPanel();
        customerPage.setNextPage(messages[9]);
        addPage(customerPage);

        credentialsPage = createCredentialsPage();
        addPage(credentialsPage);

        keyPage = new KeyPage();

        addPage(keyPage);

        serverPage = new ServerSelectPage();
        addPage(serverPage);

        errorPage = new InfoPage();
        addPage(errorPage);

        // Enables the customer form and hides the panel after the first five pages are registered
        // and before the key-customer, progress and options pages are added.
        customerPage.setFormEnabled(true);
        setPanelHidden(true);

        keyCustomerPage = new KeyCustomerPanel();
        addPage(keyCustomerPage);

        progressPage= new RegistrationStep();
        addPage(progressPage);
        progressPage.addStep(licenseStep);
        progressPage.addStep(progress);
        progressPage.addStep(saveStep);

        optionsPage = new OptionsPage();
        addPage(optionsPage);
        WindowHelper.register(this);
        if (n != 0) {
            BasicAction.checkState = !BasicAction.checkState;
        }
    }

    public ActivationWizard(){
        this(null);
    }

    /**
     * Only CHOICE_ALTERNATE counts as remote. Every other choice, including server and client,
     * gives false.
     */
    protected boolean isRemoteMode(int mode){
        boolean result = false;
        switch(mode){
            case LicenseModePage.CHOICE_ALTERNATE:
                result = true;
                break;
            default:;
        }
        return result;
    }

    protected boolean offlineMode = false;
    /**
     * Reset at the start of each facade request, cleared again by writeBytes when writing fails,
     * and read by showResult for every mode other than server.
     */
    protected LicensingFacadeResult licenseResult;
    protected String userName;
    protected String organization;
    protected HashMap extraParams;
    protected LicenseChecker protectionService;
    protected static final String errorTitle;
    protected static final String supportText;
    protected static final String errorMessage;
    protected static final String warningTitle;
    protected static final String warningMessage;
    protected static final String retryMessage;
    /**
     * The page showResult returns to when no license was obtained. getResult sets it to the input
     * page that triggered the request, and requestLocalLicense may point it back at the key page.
     */
    protected WizardPage returnPage;

    public boolean isOfflineMode() {
        return offlineMode;
    }

    public void setOfflineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
    }

    /**
     * True only when offline mode is on and the settings panel selects CHOICE_ALTERNATE.
     */
    protected boolean isRemoteLicensing(){
        return isOfflineMode() && isRemoteMode(getSettingsPanel().getSelectedChoice());
    }

    /**
     * In remote licensing, a customer-info page is sent to the page named by messages[4] instead
     * of its normal successor. The one exception is when the superclass already chose the page
     * named by messages[3].
     */
    protected String getNextPageName(){
        String pageName = super.getNextPageName();
        if(!messages[3].equals(pageName)){
            if((currentPage instanceof CustomerInfoPanel) && isRemoteLicensing()){
                pageName = messages[4];
            }
        }
        return pageName;
    }

    /**
     * Finishing is blocked on a customer-info page in remote licensing, which forces the user on
     * to the redirected page from getNextPageName.
     */
    protected boolean canFinish(){
        boolean canFinish = super.canFinish();
        if(canFinish){
            if((currentPage instanceof CustomerInfoPanel) && isRemoteLicensing()){
                canFinish = false;
            }
        }
        return canFinish;
    }

    /**
     * Falls back to the product id when ProductInfo has no preferences path. Both values become a
     * node path under the user preference root.
     */
    protected Preferences getPreferences(){
        String ppath = getProductInfo().getPreferencesPath();
        if(ppath == null){
            ppath = getProductInfo().getProductId();
        }
        return Preferences.userRoot().node(ppath);
    }

    /**
     * Must run after the constructor, because it configures credentialsPage. That page gets a
     * child node named messages[8] under the product's preference node, and only once productInfo
     * is non-null.
     */
    public void setProductInfo(ProductInfo productInfo) {
        super.setProductInfo(productInfo);
        if(this.productInfo != null){
            credentialsPage.setPreferences(getPreferences().node(messages[8]));
        }
    }

    public LicensingFacadeResult getLicensingResult() {
        return licenseResult;
    }
    /**
     * A failed write discards licenseResult, so showResult no longer sees a successful facade
     * result and does not close the dialog as a success.
     */
    protected boolean writeBytes(byte[] bytes){
        boolean result = super.writeBytes(bytes);
        if(!result){licenseResult = null;}
        return result;
    }

    /**
     * The license type is 2 while the trial flag is set and 1 otherwise. Version, product and
     * edition are copied from the current ProductInfo.
     */
    protected LicenseDescr buildLicenseDescr(){
        ProductInfo productInfo = getProductInfo();
        LicenseDescr descr = new LicenseDescr();
        descr.setProductMajorVersion(productInfo.getMajorVersion());
        descr.setProductMinorVersion(productInfo.getMinorVersion());
        descr.setProduct(productInfo.getProduct());
        descr.setProductEdition(productInfo.getEdition());
        descr.setLicenseType(isTrialEnabled() ? 2 : 1);
        return descr;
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

    public HashMap getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(HashMap extraParams) {
        this.extraParams = extraParams;
    }

    /**
     * Requests a license through the facade for the customer on customerPage. Bytes are taken only
     * when the result code is 1, and they are written after all error handling has finished.
     */
    public void requestLicense(){
        int n = toggleFlag;
        licenseResult = null;
        byte[] license = null;
        try{
            licenseResult = null;
            Customer customer = customerPage.getCustomer();
            LicensingFacade facade = connectFacade();
            progress.setState(2);
            try{
                Map extraParams = getExtraParams();
                // In offline mode the options page values are merged in. With a stored
                // extra-params map, putAll changes that same map held in the extraParams field, so
                // the options stay there for later calls. Without one, the options map is used
                // directly.
                if(isOfflineMode()){
                    if(extraParams == null){
                        extraParams = optionsPage.getOptions();
                    }else{
                        extraParams.putAll(optionsPage.getOptions());
                    }
                }
                licenseResult = facade.getLicense(buildLicenseDescr(), customer, getUserName(), getOrganization(), extraParams);
                progress.setState(3);
            } catch (Exception t) {
                progress.setState(4);
                throw t;
            }
            if(licenseResult != null){
                if(licenseResult.getResult() == 1) {
                    license = licenseResult.getLicenseBytes();
                }else{
                    showMessage(errorTitle+"\n"+licenseResult.getMessage());
                    if (n != 0) {
                        showMessage(errorMessage);
                    }
                }
            }else{
                showMessage(errorMessage);
            }
        } catch (WrappedException e) {
            handleError(e);
            // A connection failure, from either java.net or RMI, shows the title, the exception
            // message and the support text. Any other wrapped failure shows only the combined
            // error message.
            if(e.getOriginalCause() instanceof ConnectException || e.getOriginalCause() instanceof java.rmi.ConnectException){
                showMessage(errorTitle+"\n"+e.getMessage() + "\n" +supportText);
                if (n != 0) {
                    showMessage(errorMessage);
                }
            }else{
                showMessage(errorMessage);
            }
        }catch(Throwable th){
            handleError(th);
            showMessage(errorMessage);
        }
        if(license != null){
            writeBytes(license);
        }
    }

    public LicenseChecker getProtectionService() {
        return protectionService;
    }

    public void setProtectionService(LicenseChecker protectionService) {
        this.protectionService = protectionService;
    }

    /**
     * Returns the extraParams field itself, not a copy, after adding the key token under
     * messages[7] and the client id under messages[6]. Without a protectionService the map is
     * returned unchanged and may be null.
     */
    protected HashMap buildLicenseParams(String key){
        HashMap params = getExtraParams();
        if(protectionService != null){
            if(params == null){
                params = new HashMap();
            }
            params.put(messages[7], protectionService.getKeyToken(key));
            params.put(messages[6], protectionService.getClientId(key));
        }
        return params;
    }

    /**
     * Same flow as requestLicense but driven by the key entered on keyPage and the keyCustomerPage
     * customer. It returns true only when the result code is 1 and license bytes were actually
     * present.
     */
    public boolean requestLocalLicense(){
        int n = toggleFlag;
        boolean allow = false;
        licenseResult = null;
        byte[] license = null;
        handled: {
            try{
                licenseResult = null;
                Customer customer = keyCustomerPage.getCustomer();
                LicensingFacade facade = connectFacade();
                progress.setState(2);
                try{
                    String key = keyPage.getLicenseKey();
                    licenseResult = facade.getLicense(key, customer, getUserName(), getOrganization(), buildLicenseParams(key));
                    progress.setState(3);
                } catch (Throwable t) {
                    progress.setState(4);
                    throw t;
                }
                if(licenseResult != null){
                    if(licenseResult.getResult() == 1) {
                        license = licenseResult.getLicenseBytes();
                        allow = license != null;
                    }else{
                        showMessage(warningTitle+"\n"+licenseResult.getMessage());
                        if (n != 0) {
                            showMessage(warningMessage);
                        }
                    }
                }else{
                    showMessage(warningMessage);
                }
            } catch (WrappedException e) {
                handleError(e);
                // A wrapped error whose message contains messages[0] shows the retry text and
                // sends the user back to the key page. When toggleFlag was zero, break handled
                // skips the connection and warning messages below.
                if(e.getMessage().indexOf(messages[0]) != -1){
                    showMessage(retryMessage);
                    returnPage = keyPage;
                    if (n == 0) {
                        break handled;
                    }
                }
                if(e.getOriginalCause() instanceof ConnectException || e.getOriginalCause() instanceof java.rmi.ConnectException){
                    showMessage(warningTitle+"\n"+e.getMessage() + "\n" +supportText);
                    if (n != 0) {
                        showMessage(warningMessage);
                    }
                }else{
                    showMessage(warningMessage);
                }
            }catch(Throwable th){
                handleError(th);
                showMessage(warningMessage);
            }
        }
        if(license != null){
            writeBytes(license);
        }
        return allow;
    }

    /**
     * On any of the six input pages, a page result of 1 does not close the dialog. Instead it
     * records the page as returnPage, names the progress page after it, shows that page and
     * returns 0. Only a non-zero toggleFlag also defers to the superclass result. Pages of other
     * types always use the superclass result, reduced to 0 or 1.
     */
    protected int getResult(){
        int n = toggleFlag;
        int result = 0;
        if(currentPage instanceof RequestCustomerPanel ||
            currentPage instanceof CredentialsPage ||
            currentPage instanceof KeyPage ||
            currentPage instanceof KeyCustomerPanel ||
            currentPage instanceof ServerSelectPage ||
            currentPage instanceof OptionsPage){
            result = currentPage.getResult() == 1 ? 1 : 0;
            if(result != 0){
                returnPage = currentPage;
                progressPage.setPageName(currentPage.getName());
                showPage(progressPage);
                result = 0;
                if (n != 0) {
                    result = super.getResult() == 1 ? 1 : 0;
                }
            }
        }else{
            result = super.getResult() == 1 ? 1 : 0;
        }
        return result != 0 ? 1 : 0;
    }

    /**
     * Success in server mode comes from the licensing client's last result having status 1. In
     * every other mode it comes from the facade result having code 1. Reaching the server branch
     * needs a non-null protectionService.
     */
    public void showResult() {
        int n = toggleFlag;
        byte[] license = null;
        boolean success = false;
        if(getSettingsPanel().getSelectedChoice() == LicenseModePage.CHOICE_SERVER){
            LicensingServiceResult result = protectionService.getClient().getLastResult();
            if(result != null && result.getStatus() == 1){
                success = true;
                // License bytes are taken only from the LicenseResult subtype. Any other
                // successful server result leaves license null and leads to the error page.
                if(result instanceof LicensingServiceResult.LicenseResult){
                    license = ((LicensingServiceResult.LicenseResult)result).getLicenseData().toBytes();
                }
            }
        }else{
            LicensingFacadeResult result = getLicensingResult();
            if(result != null && result.getResult() == 1){
                success = true;
                license = result.getLicenseBytes();
            }
        }
        // In server mode this facade result may be null, and it is still passed to populatePage
        // when a success carries no bytes.
        LicensingFacadeResult result = getLicensingResult();
        if(success){
            if(license == null){
                populatePage(errorPage, result);
                errorPage.setPageName(currentPage.getPageName());
                showPage(errorPage);
                if (n == 0) {
                    return;
                }
            }
            // Dialog result 1 and hiding the window finish the wizard. Only when toggleFlag is
            // non-zero does control fall through to the returnPage step as well.
            setDialogResult(1);
            setVisible(false);
            if (n == 0) {
                return;
            }
        }
        if(returnPage != null) {
            showPage(returnPage);
        }
    }

    /**
     * The trial flag is kept inside the panel index value rather than in a field of its own.
     * setTrialEnabled changes that same value with the same bit argument and then refreshes the
     * buttons, and buildLicenseDescr reads it to choose the license type.
     */
    public boolean isTrialEnabled() {
        return BitTools.checkBit(getPanelIndex(), 1);
    }

    public void setTrialEnabled(boolean flag) {
        setPanelIndex(BitTools.toggleBit(
            getPanelIndex(),
            1, flag));
        updateButtons();
    }

    /**
     * Needs a non-null protectionService. licenseStep tracks sending the request and progress
     * tracks applying the response. A null response sets neither progress state and shows no
     * message.
     */
    public void requestServerLicense(){
        licenseStep.setState(2);
        LicensingClient client = protectionService.getClient();
        ServerConnection connection = client.openConnection(serverPage.getSelectedServer());
        try{
            ServerResponse response = client.sendRequest(connection);
            try{
                licenseStep.setState(3);
            }catch(RuntimeException e){
                licenseStep.setState(4);
                showServiceError(LicensingClient.fromException(e));
            }
            if (response != null) {
                progress.setState(2);
                if(client.applyResponse(response, getProductInfo())){
                    progress.setState(3);
                    byte[] license = client.getLicenseBytes();
                    // applyResponse can succeed with no bytes, in which case nothing is written.
                    // This method reads the static toggleFlag directly instead of a local copy
                    // taken at entry.
                    if(license != null){
                        writeBytes(license);
                    }
                    if (toggleFlag == 0) {
                        return;
                    }
                }
                progress.setState(4);
                showServiceError(client.getLastResult());
            }
        } catch (Throwable th) {
            // Any Throwable from the request or from applying it is turned into a service result
            // for display. The finally block closes the connection even on this path.
            showServiceError(LicensingClient.fromException(th));
        }finally{
            if(connection != null){
                connection.close();
            }
        }
    }

    /**
     * When getServiceErrorMessage returns null, the generic bundle text for messages[5] is shown
     * instead.
     */
    protected void showServiceError(LicensingServiceResult serviceResult){
        String messageString = getServiceErrorMessage(serviceResult);
        showMessage(messageString != null ? messageString : resourceBundle.getString(messages[5]));
    }

    /**
     * Status 3 is shown as two bundle texts joined by a space. Every other status shows the
     * message carried by the result.
     */
    protected String getServiceErrorMessage(LicensingServiceResult serviceResult){
        return serviceResult.getStatus() == 3 ? (resourceBundle.getString(messages[2]) + " " +resourceBundle.getString(messages[1])) : serviceResult.getMessage();
    }

    /**
     * Routes by the settings choice. For example, with toggleFlag 0, CHOICE_ALTERNATE runs only
     * requestLicense, CHOICE_CLIENT runs only requestLocalLicense, CHOICE_SERVER runs only
     * requestServerLicense, and any other choice does nothing. With a non-zero toggleFlag, both
     * alternate and client fall through to requestLocalLicense and then also to
     * requestServerLicense.
     */
    public void processStep(){
        int n = toggleFlag;
        switch(getSettingsPanel().getSelectedChoice()){
            case LicenseModePage.CHOICE_ALTERNATE:
                requestLicense();
                if (n != 0) {
                    break;
                }
                return;

            case LicenseModePage.CHOICE_CLIENT:
                break;

            case LicenseModePage.CHOICE_SERVER:
                requestServerLicense();
                return;

            default:
                return;
        }
        requestLocalLicense();
        if (n == 0) {
            return;
        }
        requestServerLicense();
    }

    /**
     * Fills the server page from the licensing client before the dialog opens, so the list is
     * current each time the wizard is shown.
     */
    public boolean showWizard(){
        if(protectionService != null){
            serverPage.setServers(protectionService.getClient().getServers());
        }
        return super.showWizard();
    }

    /**
     * Adds product, hardware, locale, OS, Java and client-id entries to the superclass properties.
     * Each OS and Java key is also used as the System property name it reads.
     */
    public Map createProperties(){
        Map properties = super.createProperties();

        // Any Exception or Error, including a missing protectionService, is swallowed. Entries
        // added before the failure stay, so callers may get a partly filled map.
        try{
            HardwareInfo hardwareIds = protectionService.getHardwareInfo();

            properties.put(PRODUCT_KEY, getProductInfo().getProductId());
            properties.put(HARDWARE_ID_KEY, hardwareIds.getHardwareId());
            properties.put(LOCALE_KEY, Locale.getDefault().toString());
            properties.put(OS_NAME_KEY, System.getProperty(OS_NAME_KEY));
            properties.put(OS_VERSION_KEY, System.getProperty(OS_VERSION_KEY));
            properties.put(OS_ARCH_KEY, System.getProperty(OS_ARCH_KEY));
            properties.put(JAVA_VERSION_KEY, System.getProperty(JAVA_VERSION_KEY));
            properties.put(CPU_INFO_KEY, hardwareIds.getCpuInfo());
            properties.put(NETWORK_INFO_KEY, hardwareIds.getNetworkInfo());
            properties.put(DISK_INFO_KEY, LicenseProperties.longsToHexString(hardwareIds.getDiskInfo()));
            properties.put(CLIENT_ID_KEY, protectionService.getClientId(""));
        }catch(Error e){
        }catch(Exception e){
        }

        return properties;
    }
    public static final String PRODUCT_KEY;
    public static final String HARDWARE_ID_KEY;
    public static final String LOCALE_KEY;
    public static final String CPU_INFO_KEY;
    public static final String NETWORK_INFO_KEY;
    public static final String DISK_INFO_KEY;
    public static final String CLIENT_ID_KEY;
    public static final String OS_NAME_KEY;
    public static final String OS_VERSION_KEY;
    public static final String OS_ARCH_KEY;
    public static final String JAVA_VERSION_KEY;

    /**
     * Public and mutable. Most methods copy it into a local at entry, so one call follows one
     * consistent set of branches even if the field changes during that call.
     */
    public static int toggleFlag;
    /**
     * Twelve texts used as bundle keys, page names, map keys and a match string. They are indexed
     * by position, so their order must stay fixed.
     */
    private static final String[] messages;

    static{
        // messages must be assigned before supportText reads messages[1]. The error and warning
        // messages are each their title followed by a newline and the support text.
        String[] strings = new String[12];
        CPU_INFO_KEY = decodeString(prepareChars(""));
        LOCALE_KEY = decodeString(prepareChars(""));
        OS_NAME_KEY = decodeString(prepareChars(""));
        HARDWARE_ID_KEY = decodeString(prepareChars(""));
        NETWORK_INFO_KEY = decodeString(prepareChars(""));
        JAVA_VERSION_KEY = decodeString(prepareChars(""));
        CLIENT_ID_KEY = decodeString(prepareChars(""));
        PRODUCT_KEY = decodeString(prepareChars(""));
        DISK_INFO_KEY = decodeString(prepareChars(""));
        OS_VERSION_KEY = decodeString(prepareChars(""));
        OS_ARCH_KEY = decodeString(prepareChars(""));
        strings[0] = decodeString(prepareChars(""));
        strings[1] = decodeString(prepareChars(""));
        strings[2] = decodeString(prepareChars(""));
        strings[3] = decodeString(prepareChars(""));
        strings[4] = decodeString(prepareChars(""));
        strings[5] = decodeString(prepareChars(""));
        strings[6] = decodeString(prepareChars(""));
        strings[7] = decodeString(prepareChars(""));
        strings[8] = decodeString(prepareChars(""));
        strings[9] = decodeString(prepareChars(""));
        strings[10] = decodeString(prepareChars(""));
        strings[11] = decodeString(prepareChars(""));
        messages = strings;
        resourceBundle = ResourceBundle.getBundle(decodeString(prepareChars("")));
        errorTitle = resourceBundle.getString(decodeString(prepareChars("")));
        supportText = resourceBundle.getString(messages[1]);
        errorMessage = errorTitle + "\n" + supportText;
        warningTitle = resourceBundle.getString(decodeString(prepareChars("")));
        warningMessage = warningTitle + "\n" + supportText;
        retryMessage = resourceBundle.getString(decodeString(prepareChars("")));
    }

    // Single-character strings get an extra XOR with 0x55; an empty string spins here forever.
    private static char[] prepareChars(String s){
        char[] data = s.toCharArray();
        int len = data.length;
        if (len >= 2) {
            return data;
        }
        while (len == 0) {
        }
        data[0] ^= 0x55;
        return data;
    }

    // XORs every character with a five-entry repeating key.
    private static String decodeString(char[] chars){
        // The array is changed in place and the result is interned, so equal texts share one
        // String instance. The do-while touches index 0 before checking the length, so it relies
        // on prepareChars never returning an empty array.
        char[] data = chars;
        int len = data.length;
        int cnt = 0;
        do {
            int key;
            switch (cnt % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 85;
                    break;
            }
            data[cnt] = (char) (data[cnt] ^ key);
            cnt++;
        } while (cnt < len);
        return new String(data).intern();
    }
}
