/*
 * Model subtype with no fields, told apart only by type.
 */
package com.cytabex.yaya.support.app.model;

public class FanGroupHeader extends Model {
}
