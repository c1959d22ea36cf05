/*
 * Empty subclass of RequestBase that adds no fields or behaviour.
 */
package org;

public class ExtendedRequest extends RequestBase{
  
  
  
}
