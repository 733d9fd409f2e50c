package com.garrivan.erp;

import org.junit.Before;

/**
 * Base of the tests that start with admin logged in to company GRV (see CompanyTestBase).
 */
public abstract class AdminTestBase extends CompanyTestBase {

	@Before
	public void saveAdmin() throws Exception {
		AppTestSupport.saveUser("admin");
	}
}
