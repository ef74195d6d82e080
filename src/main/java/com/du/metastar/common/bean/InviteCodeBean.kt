/*
 * An empty class that is usable only as a type.
 */
package com.du.metastar.common.bean

class InviteCodeBean
