package com.talbezo.customer.stock;

/** A held quantity of an article; the stock reply carries these in "holding". */
public class Holding {
}
