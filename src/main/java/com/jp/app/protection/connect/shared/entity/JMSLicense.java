package com.jp.app.protection.connect.shared.entity;

import java.io.Serializable;

/**
 * The licence of a licence action sent between the licensing server and the application.
 */
public class JMSLicense implements Serializable {

	/**
	 * This is kept fixed so both sides can deserialize the object. Changing it breaks the exchange
	 * with builds that keep 1.
	 */
	static final long serialVersionUID = 1L;
}
