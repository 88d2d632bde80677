/*
 * Holds one executed command (sender, command and argument array) and turns it into an EO for the
 * HTTP command stream. Equality compares the argument arrays by content, and hashCode uses
 * Arrays.hashCode to match.
 */
package leigh.minecraft.link;

import java.util.Arrays;
import java.util.Objects;

import leigh.eo.EO;
import leigh.eo.EOLoop;
import leigh.mecha.log.MechaLogger;
import leigh.mecha.log.MechaLoggerFactory;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PlayerCommand
{
	private static final MechaLogger logger = MechaLoggerFactory.getLogger(PlayerCommand.class);

	private final CommandSender sender;
	private final Command command;
	private final String[] args;

	public PlayerCommand(CommandSender sender, Command command, String[] args)
	{
		this.sender = sender;
		this.command = command;
		this.args = args;
	}

	public CommandSender getSender()
	{
		return sender;
	}

	public Command getCommand()
	{
		return command;
	}

	public String[] getArgs()
	{
		return args;
	}

	/**
	 * The sender's name is resolved to an online Player to record block coordinates, pitch, yaw
	 * and UUID.
	 */
	public EO makeEo()
	{
		EO cmd = new EO("leigh.minecraft.link.Command");

		cmd.setValue("src", sender.getName());

		Player player = sender.getServer().getPlayer(sender.getName());
		Location loc = player.getLocation();

		cmd.setValue("posX", loc.getBlockX());
		cmd.setValue("posY", loc.getBlockY());
		cmd.setValue("posZ", loc.getBlockZ());
		cmd.setValue("pitch", loc.getPitch());
		cmd.setValue("yaw", loc.getYaw());

		cmd.setValue("playerId", player.getUniqueId());

		// The command name goes first, then the arguments: "lc" with args {"buy","5"} gives arg
		// entries "lc", "buy", "5".
		EOLoop argsLoop = cmd.getValueLoop("args");
		argsLoop.add(new EO().setValue("arg", command.getName()));
		for(String arg: args) argsLoop.add(new EO().setValue("arg", arg));

		return cmd;
	}

	@Override
	public String toString()
	{
		return "PlayerCommand{" +
				"sender=" + sender +
				", command=" + command +
				", args=" + Arrays.toString(args) +
				'}';
	}

	@Override
	public boolean equals(Object o)
	{
		if(this == o) return true;
		if(o == null || getClass() != o.getClass()) return false;
		PlayerCommand that = (PlayerCommand) o;
		return Objects.equals(sender, that.sender) && Objects.equals(command, that.command) && Arrays.equals(args, that.args);
	}

	@Override
	public int hashCode()
	{
		int result = Objects.hash(sender, command);
		result = 31 * result + Arrays.hashCode(args);
		return result;
	}
}
