package it.mce.jfmx.cnc.model

object Extractor extends App {

  def className(v: Any): String = v match {
    case null => "null"
    case v => val s = v.getClass.getSimpleName
      s match {
        // Int defaults arrive boxed as Integer, and arrays by their Java name, e.g. double[] for
        // Array[Double]. The other simple names already match Scala types.
        case "Integer" => "Int"
        case a if a.endsWith("[]") => "Array[" + a.stripSuffix("[]").capitalize + "]"
        case _ => s
      }
  }

  // prints Scala and Java accessors for every field of the tool model
  CNCToolModel.fields.foreach {
    f =>
      val n = f.name

      // Capitalizes the first letter, so lastUse gives LastUse. An empty name would fail here.
      val N = "" + n.head.toUpper + n.tail
      val c = className(f.defVal)
      printf("  def %s : %s = get(M.%s)\n", n, c, n)
      printf("  def %s_=(v:%s) = set(M.%s,v)\n", n, c, n)
      println("  // Java getter&setter")
      printf("  final def get%s : %s = %s\n", N, c, n)
      printf("  final def set%s(v:%s) = (%s=v)\n", N, c, n)
      println()
  }
}
