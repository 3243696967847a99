package me.belnedor.bedwars;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.bukkit.plugin.java.JavaPlugin;

public class UpdateChecker
{
    /**
     * This endpoint returns the plain version string as the response body.
     */
    private static final String VERSION_URL = "https://api.spigotmc.org/legacy/update.php?resource=78867";
    private HttpClient httpClient = HttpClient.newHttpClient();
    private JavaPlugin plugin;
    private String newestVersion;

    /**
     * Initializes the update checker for the specified plugin.
     *
     * @param plugin The plugin to check.
     */
    public UpdateChecker(JavaPlugin plugin)
    {
        this.plugin = plugin;
    }

    /**
     * Gets the latest version number fetched from the SpigotMC resource page. This method is blocking.
     * <p>
     * A valid internet connection is required to fetch this information.
     *
     * @return The latest plugin version.
     * @throws IOException          if an I/O error occurs.
     * @throws InterruptedException if the operation is interrupted.
     */
    public String getLatestVersion() throws IOException, InterruptedException
    {
        fetchVersion();
        return newestVersion;
    }

    /**
     * Determines if the plugin is out-of-date. This information is fetched from the SpigotMC resource page. This
     * method is blocking.
     * <p>
     * A valid internet connection is required to fetch this information.
     *
     * @return <tt>true</tt> if the plugin is up-to-date with the version that is on SpigotMC's resource page,
     * <tt>false</tt> otherwise.
     * @throws IOException          if an I/O error occurs.
     * @throws InterruptedException if the operation is interrupted.
     */
    public boolean isUpToDate() throws IOException, InterruptedException
    {
        // This is an exact string comparison with the plugin's declared version; any difference,
        // even a newer local build, counts as out of date.
        return getLatestVersion().equals(plugin.getDescription().getVersion());
    }

    private void fetchVersion() throws IOException, InterruptedException
    {
        // The version is fetched only once per instance and then cached. A failed request leaves
        // the cache null, so the next call tries again.
        if (newestVersion == null)
        {
            // The body is used exactly as received, including any surrounding whitespace.
            newestVersion = httpClient.send(HttpRequest.newBuilder(URI.create(VERSION_URL)).GET().build(), HttpResponse.BodyHandlers.ofString()).body();
        }
    }
}
