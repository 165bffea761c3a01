/*
 * Keeps an object's field values in an insertion-ordered map keyed by field name, where the
 * subclass's `fields` decide which names exist. Writes go through each field's `validate`, and
 * reads fall back to the field's default. `update` merges a generic Scala or Java map into the
 * object: arrays are overwritten element by element, lists are resized to match, and nested
 * objects receive nested maps recursively. `toJMap` turns the values back into Java maps and
 * lists.
 */
package it.mce.jfmx.model

import scala.collection.mutable
import scala.collection.JavaConverters._
import it.mce.jfmx.model.TypeConverters._

abstract class MapBasedObject {
  /**
   * Field names are the only valid keys: `set` throws on an unknown name, while `update` silently
   * skips it.
   */
  val fields: Iterable[FieldEnum#Value]

  /**
   * When true, every field's default is stored on first access, so `toJMap` reports all fields
   * even if none was set.
   */
  val ensureDefaults = true

  private var _map: mutable.LinkedHashMap[String, Any] = null
  /**
   * Built lazily rather than in the constructor, so that subclass vals such as `fields` are
   * already initialized when it is filled.
   */
  private def map: mutable.LinkedHashMap[String, Any] = {
    if (_map == null) {
      _map = new mutable.LinkedHashMap[String, Any]
      fields foreach { f => if (ensureDefaults) _map += ((f.name, f.defVal)) }
    }

    _map
  }

  def apply[T](k: FieldEnum#TypedValue[T]): T = get(k)
  def update[T](k: FieldEnum#TypedValue[T], v: T) { set(k, v) }

  final def lift(k: FieldEnum#Value): Option[Any] = lift(k.name)
  final def lift[T](k: FieldEnum#TypedValue[T]): Option[T] = lift(k.name).map(_.asInstanceOf[T])

  /**
   * Collection defaults are stored on first read, so mutating the returned collection changes the
   * object; scalar defaults are returned without being stored.
   */
  final def get(k: FieldEnum#Value): Any = if (k.isCollection) getOrSetDefault(k) else lift(k).getOrElse(k.defVal)
  final def get[T](k: FieldEnum#TypedValue[T]): T = if (k.isCollection) getOrSetDefault(k).asInstanceOf[T] else lift(k).getOrElse(k.defVal)

  final def set(k: FieldEnum#Value, v: Any) { set(k.name, v) }

  def lift(k: String): Option[Any] = map.get(k)

  def set(k: String, v: Any) {
    set2Override(fields.find(_.name == k).getOrElse(throw new RuntimeException("Invalid field: " + k)), v)
  }

  /**
   * The value kept is whatever `validate` returns, not necessarily `v` itself; subclasses can
   * override this hook.
   */
  protected def set2Override(k: FieldEnum#Value, v: Any) {
    map.put(k.name, k.validate(v))
  }

  private def getOrSetDefault(fd: FieldEnum#Value) = {
    val id = fd.name

    map.get(id) getOrElse {
      val df = fd.defVal
      map.put(id, df)
      df
    }
  }

  def update(m: scala.collection.Map[_, _]): this.type = {
    for ((uk, v) <- m; k = uk.toString) {
      fields.find(_.name == k) foreach {
        fd =>
          fd match {
            case a: FieldEnum#ArrayVal[t] =>
              val cur = a.validator(getOrSetDefault(fd)).getOrElse(throw new RuntimeException("Not initialized"))
              val sq = a.compatibleSeq(v).getOrElse(throw new RuntimeException("Not a valid sequence"))

              // Arrays cannot be resized: a stored array of 3 with 4 incoming elements throws
              // here.
              if(cur.length != sq.size) { throw new RuntimeException("Bad Array Size") }

              for (i <- 0 until cur.length) {
                cur.update(i, sq(i))
              }

            case l: FieldEnum#ListVal[t] =>
              val cur = l.validator(getOrSetDefault(fd)).getOrElse(throw new RuntimeException("Not initialized"))

              // Elements are copied by position, then the surplus is dropped, so a stored [a, b,
              // c] updated with [x] becomes [x].
              l.compatibleSeq(v) match {
                case Some(sq) =>
                  for (i <- 0 until sq.size) {
                    if (i < cur.size) {
                      cur.update(i, sq(i))
                    } else {
                      cur += sq(i)
                    }
                  }

                  if (cur.size > sq.size) {
                    cur.remove(sq.size, cur.size - sq.size)
                  }

                case None =>
                  // A sequence of maps is accepted only when the list holds MapBasedObject
                  // elements; existing elements are updated in place, and missing ones are created
                  // with `newElement` first.
                  val mapSeq = getMapSequence(v)

                  mapSeq match {
                    case Some(sq) if classOf[MapBasedObject].isAssignableFrom (l.elemTag.runtimeClass) =>
                      while (cur.size < sq.size) {
                        cur += l.newElement
                      }

                      for (i <- 0 until sq.size) {
                        cur.apply(i).asInstanceOf[MapBasedObject].update(sq(i))
                      }

                      if (cur.size > sq.size) {
                        cur.remove(sq.size, cur.size - sq.size)
                      }

                    case _ =>
                      throw new RuntimeException("Not a valid sequence")
                  }
              }

            case _ =>
              // a nested object receiving a map is updated in place, anything else is replaced
              val cur = map.get(k).collect { case a: MapBasedObject => a }
              val newMap: Option[scala.collection.Map[_, _]] = v match {
                case m: Map[_, _] => Some(m)
                case jm: java.util.Map[_, _] => Some(jm.asScala)
                case _ => None
              }

              if (cur.isDefined && newMap.isDefined) {
                cur.get.update(defineMap(newMap.get))
              } else {
                set2Override(fd, v)
              }
          }
      }
    }

    this
  }

  // Accepts Scala sequences, arrays and Java lists whose elements are all convertible to maps
  private def getMapSequence(v: Any): Option[Seq[scala.collection.Map[_, _]]] = v match {
    // A single element that Any2Map cannot convert makes the whole result None.
    case seq: Seq[_] if seq.forall(Any2Map.isDefinedAt) =>
      Some(seq map Any2Map)

    case arr: Array[_] =>
      getMapSequence(arr.toSeq)

    case javaList: java.util.List[_] =>
      getMapSequence(javaList.asScala)

    case _ =>
      None
  }

  def toJMap(jm: java.util.Map[String, Any] = new java.util.LinkedHashMap[String, Any]()): java.util.Map[String, Any] = {

    // Scala sequences, arrays and Java iterables become ArrayLists with each element wrapped
    // recursively, and nested objects become their own Java maps.
    def wrapVal(v: Any): Any = v match {
      case s: Seq[_] =>
        val v = new java.util.ArrayList[Any]()
        s foreach (o => v.add(wrapVal(o)))
        v
      case a: Array[_] =>
        val v = new java.util.ArrayList[Any]()
        a foreach (o => v.add(wrapVal(o)))
        v
      case l: java.lang.Iterable[_] =>
        val v = new java.util.ArrayList[Any]()
        l.asScala foreach (o => v.add(wrapVal(o)))
        v
      case mo: MapBasedObject =>
        mo.toJMap()

      case _ => v
    }

    // Entries are added to the given `jm`, replacing any existing values with the same keys; the
    // default LinkedHashMap keeps the field order.
    for ((k, a) <- map) {
      jm.put(k, wrapVal(a))
    }

    jm
  }
}
