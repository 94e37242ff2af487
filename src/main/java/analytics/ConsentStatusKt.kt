package analytics

/**
 * Any status other than GRANTED, including PENDING, counts as not granted.
 */
val z1.a_2.isGranted get() = this == z1.a_2.GRANTED
