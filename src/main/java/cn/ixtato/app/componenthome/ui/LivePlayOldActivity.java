/*
 * Declares an empty class with no fields or methods.
 */
package cn.ixtato.app.componenthome.ui;

public class LivePlayOldActivity {}
