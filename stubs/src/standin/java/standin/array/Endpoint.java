package standin.array;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.RPCMessage;
import zaltevo.v0914api00.symbol.AccessibleController;
import zaltevo.v0914api00.symbol.ControllerDescriptor;
import zaltevo.v0914api00.symbol.DiscoveryResponse;
import zaltevo.v0914api00.symbol.SYMbolAPIConstants;

/**
 * One loopback address of the stand-in on the SYMbol port (TCP with record marking,
 * and UDP): either a controller's network port (direct management) or a host agent
 * (in-band management) that reaches the controllers of the arrays it manages.
 */
class Endpoint implements SYMbolAPIConstants
{
    private final InetAddress address;

    /** Agent id, or null for a controller. */
    private final byte[] agentId;

    /** The controllers bindToController reaches through this address. */
    private final List<SimulatedController> reachable;

    private final Procedures procedures;

    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();

    private ServerSocket server;

    private DatagramSocket udp;

    Endpoint(InetAddress address, byte[] agentId, List<SimulatedController> reachable, Procedures procedures)
    {
        this.address = address;
        this.agentId = agentId;
        this.reachable = reachable;
        this.procedures = procedures;
    }

    InetAddress getAddress()
    {
        return address;
    }

    /** A host agent always answers; a controller only while its array has not failed. */
    boolean answers()
    {
        return agentId != null || !reachable.get(0).getArray().isOffline();
    }

    /** The result of discoverControllers at this address. */
    DiscoveryResponse discover()
    {
        DiscoveryResponse response = new DiscoveryResponse();
        response.setResponseFromAgent(agentId != null);
        response.setAgentId(agentId == null ? new byte[0] : agentId.clone());
        AccessibleController[] controllers = new AccessibleController[reachable.size()];
        for (int i = 0; i < controllers.length; i++)
            controllers[i] = reachable.get(i).toAccessibleController();
        response.setControllers(controllers);
        return response;
    }

    /** @return the reachable controller the descriptor names, or null */
    SimulatedController find(ControllerDescriptor descriptor)
    {
        for (SimulatedController controller : reachable)
            if (controller.getArray().getSaId().equals(descriptor.getSaId())
                && controller.isRef(descriptor.getControllerRef()))
                return controller;
        return null;
    }

    void start() throws IOException
    {
        try
        {
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(address, SYMBOL_PORT), 50);
            udp = new DatagramSocket(null);
            udp.setReuseAddress(true);
            udp.bind(new InetSocketAddress(address, SYMBOL_PORT));
        }
        catch (java.net.BindException e)
        {
            throw new java.net.BindException(address.getHostAddress() + ":" + SYMBOL_PORT
                                             + " is in use (is another stand-in array running?)");
        }
        StandInArray.daemon(this + " tcp", this::acceptLoop);
        StandInArray.daemon(this + " udp", this::udpLoop);
    }

    void stop()
    {
        try
        {
            if (server != null)
                server.close();
        }
        catch (IOException e)
        {
            // closing anyway
        }
        if (udp != null)
            udp.close();
        for (Socket socket : connections)
            close(socket);
    }

    /** Answer a datagram call (unicast to this address, or a broadcast) from this address. */
    void answerDatagram(DatagramPacket packet)
    {
        if (!answers())
            return;
        try
        {
            byte[] call = java.util.Arrays.copyOf(packet.getData(), packet.getLength());
            byte[] reply = procedures.dispatch(new Session(this), call);
            if (reply != null)
                udp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
        }
        catch (IOException | RPCError e)
        {
            StandInArray.log(this + ": datagram dropped: " + e.getMessage());
        }
    }

    private void acceptLoop()
    {
        while (!server.isClosed())
        {
            try
            {
                Socket socket = server.accept();
                connections.add(socket);
                StandInArray.daemon(this + " connection", () -> serve(socket));
            }
            catch (IOException e)
            {
                // closed by stop()
            }
        }
    }

    private void serve(Socket socket)
    {
        Session session = new Session(this);
        try (InputStream in = new BufferedInputStream(socket.getInputStream());
             OutputStream out = new BufferedOutputStream(socket.getOutputStream()))
        {
            byte[] call;
            // A failed controller drops its connections.
            while (answers() && (call = RPCMessage.readRecord(in)) != null && answers())
            {
                byte[] reply = procedures.dispatch(session, call);
                if (reply != null)
                    RPCMessage.writeRecord(out, reply);
            }
        }
        catch (IOException | RPCError e)
        {
            // the client went away or sent garbage
        }
        finally
        {
            close(socket);
        }
    }

    private void udpLoop()
    {
        byte[] buffer = new byte[65535];
        while (!udp.isClosed())
        {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try
            {
                udp.receive(packet);
            }
            catch (IOException e)
            {
                continue;
            }
            answerDatagram(packet);
        }
    }

    private void close(Socket socket)
    {
        connections.remove(socket);
        try
        {
            socket.close();
        }
        catch (IOException e)
        {
            // already closed
        }
    }

    public String toString()
    {
        return (agentId != null ? "agent " : "controller ") + address.getHostAddress();
    }
}
