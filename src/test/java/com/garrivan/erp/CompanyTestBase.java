package com.garrivan.erp;

import org.junit.Before;

/**
 * Base of the tests that start with company GRV saved (the stand-in running, see StandInTestBase).
 */
public abstract class CompanyTestBase extends StandInTestBase {

	@Before
	public void saveCompanyGrv() throws Exception {
		AppTestSupport.saveCompany("GRV");
	}
}
