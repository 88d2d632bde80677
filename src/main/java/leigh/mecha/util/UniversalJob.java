/*
 * Shared process exit codes and logging helpers for command-line jobs: a three-line startup
 * banner, and a usage message rendered from Commons CLI options. WebServer exits with RET_ERROR on
 * a failed start and RET_OK after stopping.
 */
package leigh.mecha.util;

import java.io.PrintWriter;
import java.io.StringWriter;

import leigh.BuildVersion;
import leigh.mecha.log.MechaLogger;

import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;

public final class UniversalJob {
	public final static int RET_OK = 0;
	public final static int RET_BADARGS = 2;

	public final static int RET_ERROR = 3;
	public final static int RET_PROPS = 4;
	
	private static String DEFAULT_COPYRIGHT = "2004-2020 Jordan Example";

	public static void banner(MechaLogger logger, String productName, String copyrightEntity ) {
		logger.info( productName );
		logger.info( BuildVersion.ESP_PROD_STR );
		logger.info("Copyright (c) {}. All Rights Reserved.", copyrightEntity);
	}

	public static void banner(MechaLogger logger, String productName ) {
		banner( logger, productName, DEFAULT_COPYRIGHT );
	}

	public static void printUsage( MechaLogger logger, String cmdLineSyntax, Options options ) {
		HelpFormatter formatter = new HelpFormatter();
		StringWriter sw = new StringWriter();
		// Uses a width of 80 columns, a left pad of 30, a description pad of 0 and no header or
		// footer; the text is logged as one entry rather than printed.
		formatter.printHelp( new PrintWriter(sw), 80, cmdLineSyntax, null, options, 30, 0, null, false );
		logger.info( sw.toString() );
	}
}
