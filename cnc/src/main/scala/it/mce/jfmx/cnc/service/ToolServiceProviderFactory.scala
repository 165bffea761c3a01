/*
 * Builds a Siemens tool service from a URI, taking the HMI line from the scheme and the host and
 * port from the URI.
 */
package it.mce.jfmx.cnc.service

import java.net.URI

object ToolServiceProviderFactory {
  def newProvider(uri: String): ToolServiceProvider =
    newProvider(URI.create(uri))

  def newProvider(uri: URI): ToolServiceProvider = uri.getScheme match {
    case "S840Dsl" => new SiemensToolService(HMIType.SolutionLine, uri.getHost, uri.getPort)
    case "S840Dpl" => new SiemensToolService(HMIType.PowerLine, uri.getHost, uri.getPort)
    // Any other scheme, including a missing one, throws RuntimeException.
    case _ => throw new RuntimeException(s"Invalid Scheme:${uri.getScheme}")
  }
}
