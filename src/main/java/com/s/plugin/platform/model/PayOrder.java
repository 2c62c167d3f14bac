/*
 * Plain mutable fields that PlatformBase.doPay fills, parsing price and quantity from strings,
 * before keeping the order as payInfo.
 */
package com.s.plugin.platform.model;

/**
 * One payment: the product from the game's pay map, and the order id made for it.
 */
public class PayOrder {
	public String orderId;
	public float price;
	public int quantity;
	public String productName;
}
