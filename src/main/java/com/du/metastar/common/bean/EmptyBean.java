/*
 * Final class with no fields or methods, usable as a placeholder type.
 */
package com.du.metastar.common.bean;

public final class EmptyBean {
}
