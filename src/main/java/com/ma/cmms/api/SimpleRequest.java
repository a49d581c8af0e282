package com.ma.cmms.api;

/**
 * Base of every request that can be sent on its own or inside a batch.
 */
public abstract class SimpleRequest {
}
