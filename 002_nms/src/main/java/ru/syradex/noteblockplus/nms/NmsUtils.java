package ru.syradex.noteblockplus.nms;

import org.bukkit.Bukkit;

/**
 * Server version, read from the package of the running server class, e.g. "v1_17_R1".
 */
public class NmsUtils {
	private static String version() {
		final String name = Bukkit.getServer().getClass().getName();
		final String pkg = name.substring(0, name.lastIndexOf('.'));
		return pkg.substring(pkg.lastIndexOf('.') + 1);
	}
	
	public static String nmsClass(String name) {
		return "net.minecraft.server." + version() + "." + name;
	}
	
	public static String bukkitClass(String name) {
		return "org.bukkit.craftbukkit." + version() + "." + name;
	}
	
	/**
	 * Compares the numbers of the two versions in order, so "v1_8_R3" < "v1_13_R1" < "v1_17_R1".
	 */
	public static int nmsCompareTo(String other) {
		final String[] a = version().split("\\D+");
		final String[] b = other.split("\\D+");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			final int c = Integer.compare(number(a, i), number(b, i));
			if (c != 0)
				return c;
		}
		return 0;
	}
	
	private static int number(String[] parts, int i) {
		return i < parts.length && !parts[i].isEmpty() ? Integer.parseInt(parts[i]) : 0;
	}
}
