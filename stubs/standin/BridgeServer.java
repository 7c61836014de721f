// Stand-in server part for the game bridge: the update server that Lua's UpdateApk downloads from
// (any path under update.example); the "apk" is a zip whose one entry names the requested path.
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class BridgeServer {
    private BridgeServer() {
    }

    static void register() {
        StandInServer.route("update.example", "/", request -> {
            ByteArrayOutputStream apk = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(apk)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(("<!-- " + request.path + " -->").getBytes(StandardCharsets.UTF_8));
            }
            return StandInServer.Response.bytes("application/vnd.android.package-archive", apk.toByteArray());
        });
    }
}
