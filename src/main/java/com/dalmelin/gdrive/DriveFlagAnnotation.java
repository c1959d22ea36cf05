/*
 * Annotation type with no members; its default CLASS retention hides it from reflection at
 * runtime.
 */
package com.dalmelin.gdrive;

@interface DriveFlagAnnotation {

}
