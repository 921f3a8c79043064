/*
 * Marks the remote service type; like the local one, it adds nothing to JFXService.
 */
package com.melrinix;

public interface MT4ServiceRemote extends com.telledor.jboss.JFXService {

}
