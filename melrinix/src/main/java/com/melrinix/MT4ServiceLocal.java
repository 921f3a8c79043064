/*
 * Marks the local service type; it inherits JFXService's members unchanged and adds none.
 */
package com.melrinix;

public interface MT4ServiceLocal extends com.telledor.jboss.JFXService {

}
