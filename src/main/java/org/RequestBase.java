/*
 * Empty subclass of ActionBase that ExtendedRequest extends; it adds nothing itself.
 */
package org;

public class RequestBase extends 
ActionBase
{
}
