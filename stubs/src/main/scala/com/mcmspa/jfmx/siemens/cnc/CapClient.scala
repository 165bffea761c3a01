/*
 * STAND-IN for the CAP clients of the CNC library, which can't be had here. Each client holds its own
 * CNC in memory (Nck), filled from the sample machine, and answers on this machine only: a host that is
 * not a loopback address has no CNC to answer. Only the members that the service calls.
 */
package com.mcmspa.jfmx.siemens.cnc

import java.net.InetAddress

import com.mcmspa.jfmx.qt4.QVariant
import com.mcmspa.jfmx.siemens.cnc.sl.SlCapGenericResult

abstract class CapClient(host: String, port: Int) {
  private val nck = new Nck
  private var connected = false

  def connect(): Unit =
    if (InetAddress.getByName(host).isLoopbackAddress) connected = true
    else throw new RuntimeException(s"No CNC answers at $host:$port")

  def disconnect(): Unit = connected = false

  def checkConnection: Boolean = connected

  def read(path: String): SlCapGenericResult[QVariant] = answer(nck.read(path))

  def write(path: String, v: QVariant): SlCapGenericResult[Unit] = answer(nck.write(path, v))

  def piStart(service: String, args: String*): SlCapGenericResult[Unit] = answer(nck.piStart(service, args))

  private def answer[T](v: => Option[T]): SlCapGenericResult[T] =
    if (!connected) new SlCapGenericResult(null.asInstanceOf[T], CapClient.NotConnected)
    else v.fold(new SlCapGenericResult(null.asInstanceOf[T], CapClient.Refused))(new SlCapGenericResult(_, 0))
}

object CapClient {
  val NotConnected = 1
  val Refused = 2
}

class SlCapClient(host: String, port: Int) extends CapClient(host, port)

class PlCapClient(host: String, port: Int) extends CapClient(host, port)
