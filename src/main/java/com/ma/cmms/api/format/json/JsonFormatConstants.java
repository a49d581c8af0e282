/*
 * Names of the JSON fields that carry a class name for DTOs and for API objects.
 */
package com.ma.cmms.api.format.json;

public interface JsonFormatConstants {
    public static final String MAGICK_DTO_JSON_FIELD_NAME = "className";
    public static final String MAGICK_API_OBJECT_JSON_FIELD_NAME = "_maCn";
}
