/*
 * Stand-in for the legacy AdMob SDK's ad request, which no registry serves. It carries nothing.
 */
package com.google.ads;

public class AdRequest {
}
