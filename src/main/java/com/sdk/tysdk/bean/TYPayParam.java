/*
 * Empty class; it carries no fields or behavior of its own.
 */
package com.sdk.tysdk.bean;

public class TYPayParam {
}
