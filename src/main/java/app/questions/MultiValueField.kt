/*
 * Keeps an editable copy of a field's values, with a required flag and a stored limit, and joins
 * the values for display.
 */
package app.questions

import profile.ProfileField

class MultiValueField(name: String, vararg value: String) : ProfileField(name, *value) {
    /**
     * Edits go only to this copy, so isChanged can compare its first entry with getValues().
     * setValue and getValue need at least one entry to be present.
     */
    private val values: MutableList<String> = ArrayList<String>(getValues())
    var isEnabled = true
    private var limit = 1
    private var required = false

    fun setLimit(limit: Int) {
        this.limit = limit
    }

    fun setRequired(required: Boolean) {
        this.required = required
    }

    fun getLimit(): Int? {
        return this.limit
    }

    override fun setValue(value: String) {
        values[0] = value
    }

    override fun addValue(value: String) {
        values.add(value)
    }

    override fun getValue(): String {
        return values[0]
    }

    val isChanged: Boolean get() {
        return values[0] != getValues()[0]
    }

    val isMissingRequired: Boolean get() {
        return this.required && (values.isEmpty() || getValue().trim().isEmpty())
    }

    val isRequired: Boolean get() {
        return this.required
    }

    override fun getDisplayText(): String? {
        if (values.size < 1) {
            return null
        }

        var combined = values[0]

        // For [a, b] this gives "a, b".
        for (i in 1..<values.size) {
            combined += ", " + values[i]
        }

        return combined
    }
}
