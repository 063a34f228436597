package com.jp.protection.pub.launch;

import com.jp.protection.pub.BaseLicenseChecker;
import com.jp.protection.pub.IssueResolver;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseMessageBase;
import com.jp.protection.pub.LicenseValidator;
import com.jp.protection.pub.LicensingUiFactory;
import com.jp.protection.pub.NoLicenseAcceptance;
import com.jp.protection.pub.OutputTarget;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.ProductPanel;
import com.jp.protection.pub.license.LicenseChecker;
import com.jp.protection.ui.dialog.AboutDialog;
import com.jp.protection.dialog.LicenseMessageHandler;
import com.jp.protection.dialog.ProductDialog;
import com.jp.protection.dialog.ProductWizard;
import com.jp.protection.activation.ActivationWizard;
import com.jp.protection.activation.LicenseController;
import com.jp.protection.activation.LicenseDeactivationDialog;
import com.jp.protection.activation.LicensePanel;

import dev.gui.ImageLoader;
import dev.gui.Theme;
import dev.util.StringUtils;

import java.awt.Component;
import java.io.IOException;

import javax.swing.ImageIcon;

/**
 * This class implements a headful protection launcher.
 * 
 * 
 */
public class ProtectionLauncher extends HeadlessProtectionLauncher {

	/**
	 * Constructs the protection launcher object.
	 * 
	 * @param launcherConfig
	 *            Launcher configuration.
	 */
	public ProtectionLauncher(ProtectionLauncherConfig launcherConfig) {
		this(launcherConfig, null, null);
	}

	/**
	 * Constructs the protection launcher object.
	 * 
	 * @param launcherConfig
	 *            Launcher configuration.
	 * @param owner
	 *            The owning component.
	 */
	public ProtectionLauncher(ProtectionLauncherConfig launcherConfig,
			Component owner) {
		this(launcherConfig, owner, null);
	}

	/**
	 * Constructs the protection launcher object.
	 * 
	 * @param launcherConfig
	 *            Launcher configuration.
	 * @param owner
	 *            The owning component.
	 * @param output
	 *            The error and progress output.
	 */
	public ProtectionLauncher(ProtectionLauncherConfig launcherConfig,
			Component owner, OutputTarget output) {
		super(launcherConfig, output);
		fOwner = owner;
	}

	/**
	 * This method creates and show the standard about dialog.
	 */
	public void showAboutDialog() {
		ProductInfo prodInfo = getProductInfo();

		AboutDialog dialog = LicensingUiFactory.createAboutDialog(fOwner, prodInfo);
		ProtectionLauncherConfig cfg = getLauncherConfig();
		dialog.setIcon(
				loadIcon(cfg.getCompanyLogo(), cfg.getCompanyLogoRes())
		);

		License license = fLicenseHost.getLicense();
		if (license != null) {
			String productName = prodInfo.getProductName();
			if (license.getProductEdition() != null)
				productName += " " + getProductEditionName(license);
			dialog.setCaption(productName);
		}

		AboutDialog.showDialog(dialog, fLicenseHost);
	}

	/* (non-Javadoc)
	 * @see com.jp.protection.pub.launch.HeadlessProtectionLauncher#initLicenseReader()
	 */

	/**
	 * Initializes the license reader.
	 * 
	 */
	protected void initLicenseReader() {
		ProtectionLauncherConfig cfg = getLauncherConfig();

		if (fLicenseReader == null)
			fLicenseReader = createLicenseReader();
		fLicenseReader.setIssueResolver(createLicenseReaderIssueResolver());
		fLicenseReader.setLicenseResourceFolder(cfg.getLicenseResourceFolder());
		fLicenseReader.setLicenseFileName(cfg.getLicenseFileName());
		fLicenseReader.setLicenseFolder(cfg.getLicenseFolder());
		fLicenseReader.setLicenseUserHomeRelative(cfg.isLicenseUserHomeRelative());
		fLicenseReader.setDecryptKeyBytes(cfg.getDecryptKeyBytes());
		fLicenseReader.setSecurityAlgorithm(cfg.getSecurityAlgorithm());
	}

	/* (non-Javadoc)
	 * @see com.jp.protection.pub.launch.HeadlessProtectionLauncher#init()
	 */
	public void init() {
		super.init();

		applyWizardConfig();
	}

	/**
	 * Creates a product panel as the issue resolver for the license reader.
	 * 
	 */
	protected ProductPanel createLicenseReaderIssueResolver() {
		return getLauncherConfig().isGUI() ? LicensingUiFactory.createReaderIssueResolver(
				fLicenseReader, fOwner, getProductInfo()) : null;
	}

	/**
	 * Initializes the license listener.
	 * 
	 */
	protected void initLicenseListener() {
		if (getLauncherConfig().isGUI()) {
			LicenseMessageHandler handler = new LicenseMessageHandler(fOwner);
			handler.setProduct(getProductInfo());
			fLicenseListener = handler;
		} else {
			fLicenseListener = new LicenseMessageBase();
		}
	}

	/**
	 * Initializes the license host and passes it to the wizards.
	 * 
	 */
	protected void initLicenseHost() {
		super.initLicenseHost();

		if (fLicenseReader.getIssueResolver() instanceof LicensePanel)
			((LicensePanel) fLicenseReader.getIssueResolver())
					.setProtectionService((LicenseChecker) fLicenseHost);

		if (fLicenseHost.getIssueResolver() instanceof LicenseController)
			((LicenseController) fLicenseHost.getIssueResolver())
					.setOptions(fLicensingWizardOptions);
	}

	/**
	 * Creates the license host's issue resolver.
	 * 
	 */
	protected IssueResolver createLicenseHostIssueResolver() {
		IssueResolver resolver = null;
		if (fLauncherConfig.isGUI()) {
			resolver = LicensingUiFactory.createIssueResolver(fLicenseHost,
					fOwner, getProductInfo());
			if (resolver instanceof LicenseController)
				((LicenseController) resolver)
						.setActive(getLauncherConfig().isSilentActivation());
		}
		return resolver;
	}

	/**
	 * Creates the license acceptance object.
	 * 
	 */
	protected LicenseValidator createLicenseAcceptanceDelegate() {
		LicenseValidator acceptance;
		if (getLauncherConfig().isGUI()
				&& getLauncherConfig().isAcceptLicenseAgreement())
			acceptance = LicensingUiFactory.createLicenseAgreement(fOwner,
					getProductInfo().getDisplayName()
							+ agreementTitleSuffix);
		else
			acceptance = new NoLicenseAcceptance();
		return acceptance;
	}

	private static final String agreementTitleSuffix;

	static {
		agreementTitleSuffix = decode("");
		Theme.initialize();
	}

	/*
	 * Decodes an obfuscated string constant.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 18;
				break;
			case 1:
				key = 57;
				break;
			case 2:
				key = 117;
				break;
			case 3:
				key = 118;
				break;
			default:
				key = 31;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Creates the license host.
	 * 
	 */
	protected BaseLicenseChecker createLicenseHost() {
		return LicensingUiFactory
				.createLicenseHost(fLicenseReader, fLicenseListener);
	}

	/**
	 * Initializes professional licensing features.
	 * 
	 */
	protected void initProfessional(ProtectionLauncherConfig cfg) {
		if (cfg.isProfessional())
			LicensingUiFactory.enableProfessional();
	}

	private void applyWizardConfig() {
		ProtectionLauncherConfig cfg = getLauncherConfig();

		setLicensingWizardOptions(cfg.getLicensingWizardOptions());
		ImageIcon icon = loadIcon(cfg.getLicensingWizardLogo(),
				cfg.getLicensingWizardLogoRes());
		if (icon != null)
			setLicensingWizardLogo(icon);

		setActivationWizardOptions(cfg.getActivationWizardOptions());
		icon = loadIcon(cfg.getActivationWizardLogo(),
				cfg.getActivationWizardLogoRes());
		if (icon != null)
			setActivationWizardLogo(icon);

		setDeactivationWizardOptions(cfg.getDeactivationWizardOptions());
		icon = loadIcon(cfg.getDeactivationWizardLogo(),
				cfg.getDeactivationWizardLogoRes());
		if (icon != null)
			setDeactivationWizardLogo(icon);

		setLicenseLockWizardOptions(cfg.getLicenseLockWizardOptions());
		icon = loadIcon(cfg.getLicenseLockWizardLogo(),
				cfg.getLicenseLockWizardLogoRes());
		if (icon != null)
			setLicenseLockWizardLogo(icon);
	}

	protected ImageIcon loadIcon(String name, String location) {
		ImageIcon image = null;

		if (!StringUtils.isBlank(location))
			image = ImageLoader.loadIcon(getClass(),
					location);
		else if (!StringUtils.isBlank(name))
			image = new ImageIcon(name);

		return image;
	}

	/**
	 * Assigns the logo for the licensing wizard.
	 * 
	 * @param logo
	 *            A logo icon.
	 */
	public void setLicensingWizardLogo(ImageIcon logo) {
		fLicensingWizardLogo = logo;
		if (fLicensingWizardLogo != null) {
			ProductPanel panel = fLicenseReader.getIssueResolver();
			if (panel instanceof ProductDialog)
				((ProductDialog) panel).setIcon(fLicensingWizardLogo);
			IssueResolver resolver = fLicenseHost.getIssueResolver();
			if (resolver instanceof LicenseController)
				((LicenseController) resolver)
						.setIcon(fLicensingWizardLogo);
		}
	}

	/**
	 * Assigns the logo for the activation wizard.
	 * 
	 * @param logo
	 *            A logo icon.
	 */
	public void setActivationWizardLogo(ImageIcon logo) {
		fActivationWizardLogo = logo;
		if (fActivationWizardLogo != null) {
			IssueResolver resolver = fLicenseHost.getIssueResolver();
			if (resolver instanceof LicenseController)
				((LicenseController) resolver)
						.setEditionIcon(fActivationWizardLogo);
		}
	}

	/**
	 * Assigns the option of wizard pages for the licensing wizard.
	 * 
	 * @param options
	 *            Paging options.
	 */
	protected void setLicensingWizardOptions(int options) {
		fLicensingWizardOptions = options;
		ProductPanel panel = fLicenseReader.getIssueResolver();
		if (panel instanceof ProductDialog)
			((ProductDialog) panel).setResult(fLicensingWizardOptions);
		IssueResolver resolver = fLicenseHost.getIssueResolver();
		if (resolver instanceof LicenseController)
			((LicenseController) resolver)
					.setOptions(fLicensingWizardOptions);
	}

	/**
	 * Assigns the option of wizard pages for the activation dialog.
	 * 
	 * @param options
	 *            Paging options.
	 */
	protected void setActivationWizardOptions(int options) {
		fActivationWizardOptions = options;
		IssueResolver resolver = fLicenseHost.getIssueResolver();
		if (resolver instanceof LicenseController)
			((LicenseController) resolver)
					.setEditionOptions(fActivationWizardOptions);
	}

	/**
	 * Assigns the logo for the license deactivation dialog.
	 * 
	 */
	protected void setDeactivationWizardLogo(ImageIcon logo) {
		fDeactivationWizardLogo = logo;
	}

	/**
	 * Assigns the option of wizard pages for the license deactivation
	 * dialog.
	 * 
	 * @param options
	 *            Paging options.
	 */
	protected void setDeactivationWizardOptions(int options) {
		fDeactivationWizardOptions = options;
	}

	/**
	 * Assigns the logo for the license unlocking dialog.
	 * 
	 */
	protected void setLicenseLockWizardLogo(ImageIcon logo) {
		fLicenseLockWizardLogo = logo;
		if (fLicenseLockWizardLogo != null) {
			IssueResolver resolver = fLicenseHost.getIssueResolver();
			if (resolver instanceof LicenseController)
				((LicenseController) resolver)
						.setRegistrationIcon(fLicenseLockWizardLogo);
		}
	}

	/**
	 * Assigns the option of wizard pages for the license unlocking dialog.
	 * 
	 * @param options
	 *            Paging options.
	 */
	protected void setLicenseLockWizardOptions(int options) {
		fLicenseLockWizardOptions = options;
		IssueResolver resolver = fLicenseHost.getIssueResolver();
		if (resolver instanceof LicenseController)
			((LicenseController) resolver)
					.setRegistrationOptions(fLicenseLockWizardOptions);
	}

	public boolean upgradeLicense(Component owner) {
		boolean result = false;

		ProductWizard editions = createLicensingWizard(owner);
		editions.setPanelIndex(fLicensingWizardOptions);
		if (fLicensingWizardLogo != null)
			editions.setIcon(fLicensingWizardLogo);
		((ActivationWizard) editions)
				.setProtectionService((LicenseChecker) fLicenseHost);

		if (editions.showWizard()) {
			((LicenseChecker) fLicenseHost).setPending(true);
			result = checkLicense(true);
		}
		return result;
	}

	protected ProductWizard createLicensingWizard(
			Component owner) {
		return LicensingUiFactory.createLicensingWizard(
				fLicenseHost.getLicenseReader(), owner,
				getProductInfo());
	}

	public int deactivateLicense(Component owner) {
		int result = 0;
		if (getLauncherConfig().isProfessional()) {
			LicenseDeactivationDialog dialog = createLicenseDeactivationWizard(owner);
			try {
				dialog.setProtectionLicense((LicenseChecker) fLicenseHost);
				dialog.setProductInfo(getProductInfo());
				dialog.setMode(fDeactivationWizardOptions);
				if (fDeactivationWizardLogo != null)
					dialog.setIcon(fDeactivationWizardLogo);
				result = dialog.checkDeactivation();
			} finally {
				dialog.dispose();
			}
		}
		return result;
	}

	protected LicenseDeactivationDialog createLicenseDeactivationWizard(
			Component owner) {
		return new LicenseDeactivationDialog(owner);
	}

	/**
	 * Creates and initializes a new protection launcher used when launching a
	 * license protected application.
	 * 
	 * @param reader
	 *            Protection launcher configuration reader accessing the startup
	 *            settings.
	 * @param owner
	 *            Owner of all modal dialog windows created.
	 * @param output
	 *            The error and progress output.
	 * @param cls
	 *            A class referencing the configuration file as a resource.
	 * @param fileName
	 *            Name of the config file.
	 * @return New instance of the protection launcher.
	 * @throws IOException
	 *             Throws IOException in case of I/O errors reading the launcher
	 *             configuration file.
	 */
	static public ProtectionLauncher getProtectionLauncher(
			ProtectionLauncherConfigReader reader, Class cls, String fileName,
			Component owner, OutputTarget output) throws IOException {
		ProtectionLauncher result;

		result = new ProtectionLauncher(reader.read(cls, fileName), owner,
				output);
		result.init();

		return result;
	}

	/**
	 * Creates and initializes a new protection launcher used when launching a
	 * license protected application.
	 * 
	 * @param reader
	 *            Protection launcher configuration reader accessing the startup
	 *            settings.
	 * @param owner
	 *            Owner of all modal dialog windows created.
	 * @param cls
	 *            A class referencing the configuration file as a resource.
	 * @param fileName
	 *            Name of the config file.
	 * @return New instance of the protection launcher.
	 * @throws IOException
	 *             Throws IOException in case of I/O errors reading the launcher
	 *             configuration file.
	 */
	static public ProtectionLauncher getProtectionLauncher(
			ProtectionLauncherConfigReader reader, Class cls, String fileName,
			Component owner) throws IOException {
		return getProtectionLauncher(reader, cls, fileName, owner, null);
	}

	/**
	 * Creates and initializes a new protection launcher used when launching a
	 * license protected application.
	 * 
	 * @param reader
	 *            Protection launcher configuration reader accessing the startup
	 *            settings.
	 * @param cls
	 *            A class referencing the configuration file as a resource.
	 * @param fileName
	 *            Name of the config file.
	 * @return New instance of the protection launcher.
	 * @throws IOException
	 *             Throws IOException in case of I/O errors reading the launcher
	 *             configuration file.
	 */
	static public ProtectionLauncher getProtectionLauncher(
			ProtectionLauncherConfigReader reader, Class cls, String fileName)
			throws IOException {
		return getProtectionLauncher(reader, cls, fileName, null, null);
	}

	protected Component fOwner;

	protected ImageIcon fLicensingWizardLogo;

	protected int fLicensingWizardOptions;

	protected ImageIcon fActivationWizardLogo;

	protected int fActivationWizardOptions;

	protected ImageIcon fDeactivationWizardLogo;

	protected int fDeactivationWizardOptions;

	protected ImageIcon fLicenseLockWizardLogo;

	protected int fLicenseLockWizardOptions;

}
