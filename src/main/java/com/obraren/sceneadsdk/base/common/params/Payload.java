/*
 * Marker interface with no members that types what EventListener2.onEvent receives.
 */
package com.obraren.sceneadsdk.base.common.params;

public interface Payload {
}
