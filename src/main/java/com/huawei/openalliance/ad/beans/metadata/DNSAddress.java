/*
 * Holds a DNS record's type, value and ttl as strings.
 */
package com.huawei.openalliance.ad.beans.metadata;

public class DNSAddress {
	
	private String type;
	
	private String value;
	
	private String ttl;
	
	/**
	 * Returns the address value.
	 */
	public String a() {
		return value;
	}
}
