package com.garrivan.erp;

import org.junit.After;
import org.junit.Before;

import standin.StandInServer;

/**
 * Base of the tests against the server stand-in: starts it before each test (before the test
 * class's own @Before) and stops it after each test (after the test class's own @After).
 */
public abstract class StandInTestBase {

	@Before
	public void startStandIn() throws Exception {
		AppTestSupport.startServer();
	}

	@After
	public void stopStandIn() {
		StandInServer.stop();
	}
}
