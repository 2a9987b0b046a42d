/*
 * Serializable class with an empty body, so it carries no data of its own.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;

public class IntegralMenuBean implements Serializable {
}
