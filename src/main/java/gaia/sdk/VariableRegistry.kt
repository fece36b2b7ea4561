package gaia.sdk

/**
 * Collects the variables of one rendered statement, each under a name unique within this
 * registry, and declares them for the statement's header.
 */
class VariableRegistry {
    private val counts = HashMap<String, Int>()

    /** The registered variables by name, in the order they were registered. */
    val variables = LinkedHashMap<String, Any>()

    /** Records the value and returns its variable name: the name with a running number. */
    fun register(name: String, value: Any): String {
        // merge counts from 1 per name: registering "text" twice gives text1 then text2, so equal
        // names never collide.
        val variable = name + counts.merge(name, 1, Int::plus)
        variables[variable] = value
        return variable
    }

    /** The declarations for the statement's header, such as `$text1:String!`. */
    fun declarations(): String =
        variables.entries.joinToString(", ") { "$" + it.key + ":" + it.value.javaClass.simpleName + "!" }
}
