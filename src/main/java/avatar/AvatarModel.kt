/*
 * Describes avatar inputs: local sources drawn from a first letter or a tinted resource, and
 * stream sources fetched from a web URL.
 */
package avatar

sealed class AvatarModel {
    sealed class AvatarSource : AvatarModel() {
        data class FirstLetter(val name: String, val letterColor: Int, val backgroundColor: Int) : AvatarSource()

        data class Resource(val id: Int, val tint: Int) : AvatarSource()
    }

    sealed class StreamSource : AvatarModel() {
        data class Web(val url: String) : StreamSource()
    }
}
