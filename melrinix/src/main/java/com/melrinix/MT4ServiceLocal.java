package com.melrinix;

/**
 * Adds nothing to JFXService and shares every method with MT4ServiceRemote.
 */
public interface MT4ServiceLocal extends com.telledor.jboss.JFXService {

}
