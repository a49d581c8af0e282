package com.ma.cmms.api.client;

/**
 * Base of every DTO: an object of one class of the server, identified by its id.
 */
public abstract class ClientCmmsDto {
    public abstract Long getId();
}
