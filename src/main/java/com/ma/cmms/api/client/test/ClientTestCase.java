/*
 * Base for the client tests: static factories build ClientForTests instances for two tenants, each
 * with a guest client and several keyed clients. Tenant URLs come from formatting one API URL
 * template with the tenant subdomain. The template can be overridden with the macmms.api.url
 * system property.
 */
package com.ma.cmms.api.client.test;

import com.ma.cmms.api.client.BasicCredentials;
import com.ma.cmms.api.client.Credentials;

import java.util.Formatter;

import junit.framework.TestCase;

public abstract class ClientTestCase extends TestCase
{
	private static String API_URL = System.getProperty("macmms.api.url", "http://%s.cmms.example:8080/api/");

	public static final String TEST_CASE_TENANT_SUBDOMAIN_SCOCO = "testcasescoco";
	public static final String TEST_CASE_TENANT_SUBDOMAIN_MLALA = "testcasemlala";
	/**
	 * These URLs are computed once when the class loads, so changing the system property later has
	 * no effect on them.
	 */
	private static String COCO_URL = new Formatter().format(API_URL, TEST_CASE_TENANT_SUBDOMAIN_SCOCO).toString();
	private static String LALA_URL = new Formatter().format(API_URL, TEST_CASE_TENANT_SUBDOMAIN_MLALA).toString();

	public static ClientForTests createScocoGuestClient()
	{
		// Passes null credentials, unlike the keyed factories below.
		return new ClientForTests(null, COCO_URL);
	}

	public static ClientForTests createScocoAdminClient()
	{
		// Each BasicCredentials in this class takes its keys in consumer, access, secret order.
		Credentials credentials = new BasicCredentials(
				"SCOCO_ADMIN_CONSUMER_KEY",
				"SCOCO_ADMIN_ACCESS_KEY",
				"SCOCO_ADMIN_SECRET_KEY");
		return new ClientForTests(credentials, COCO_URL);
	}

	public static ClientForTests createMlalaGuestClient()
	{
		return new ClientForTests(null, LALA_URL);
	}

	public static ClientForTests createMlalaAdminClient()
	{
		Credentials credentials = new BasicCredentials(
				"MLALA_ADMIN_CONSUMER_KEY",
				"MLALA_ADMIN_ACCESS_KEY",
				"MLALA_ADMIN_SECRET_KEY");
		return new ClientForTests(credentials, LALA_URL);
	}

	public static ClientForTests createMlalaUser1Client()
	{
		Credentials credentials = new BasicCredentials(
				"MLALA_USER1_CONSUMER_KEY",
				"MLALA_USER1_ACCESS_KEY",
				"MLALA_USER1_SECRET_KEY");
		return new ClientForTests(credentials, LALA_URL);
	}

	public static ClientForTests createMlalaUser2Client()
	{
		Credentials credentials = new BasicCredentials(
				"MLALA_USER2_CONSUMER_KEY",
				"MLALA_USER2_ACCESS_KEY",
				"MLALA_USER2_SECRET_KEY");
		return new ClientForTests(credentials, LALA_URL);
	}

	public static ClientForTests createScocoUser1Client()
	{
		Credentials credentials = new BasicCredentials(
				"SCOCO_USER1_CONSUMER_KEY",
				"SCOCO_USER1_ACCESS_KEY",
				"SCOCO_USER1_SECRET_KEY");
		return new ClientForTests(credentials, COCO_URL);
	}

	public static ClientForTests createScocoUser2Client()
	{
		Credentials credentials = new BasicCredentials(
				"SCOCO_USER2_CONSUMER_KEY",
				"SCOCO_USER2_ACCESS_KEY",
				"SCOCO_USER2_SECRET_KEY");
		return new ClientForTests(credentials, COCO_URL);
	}

}
