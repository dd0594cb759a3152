/*
 * Implements PlaceholderApi without adding any members.
 */
package app.api;

import app.api.spec.PlaceholderApi;

public class EmptyApi implements PlaceholderApi{

}
