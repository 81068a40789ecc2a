/*
 * Declares a class with no fields or methods, so instances hold no state.
 */
package pl.pr422.tuner.harmonica.tabs;

public class TabActivity
{
}
